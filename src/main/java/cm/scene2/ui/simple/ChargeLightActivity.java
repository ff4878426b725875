/*
 * Shows the charging screen: battery percentage, time since power was connected, a randomly chosen
 * state label and an ad, all fed by the TimePowerReceiver singleton. launch first broadcasts
 * "close_discharge", then starts or reorders this activity with the "page_charge" scene key and
 * the item. init, called with the scene, finds the views, registers a "close_charge" receiver and
 * wires the listeners through initChargeView. Tapping the charge area opens either
 * DisChargeActivity or the app's splash action, then finishes the task's activities. onDestroy
 * undoes both registrations.
 */
package cm.scene2.ui.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.lib.utils.UtilsSp;
import cm.scene2.R;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.receiver.TimePowerReceiver;
import cm.scene2.utils.DateUtil;
import cm.scene2.utils.PowerLog;
import cm.scene2.utils.SceneLog;
import cm.scene2.utils.ScreenUtils;
import cm.scene2.utils.UtilsActivity;

import sdk.scene.core.alert.AlertTracker;
import sdk.scene.ui.base.BaseSceneActivity;

public class ChargeLightActivity extends BaseSceneActivity {


    public LinearLayout chargeLayout;
    public ImageView closeIcon;
    /**
     * Singleton from TimePowerReceiver.getInstance, registered in initChargeView and unregistered
     * in onDestroy.
     */
    public TimePowerReceiver powerReceiver;
    /**
     * Registered for "close_charge", so another component can close this screen by broadcast.
     */
    public FinishBroadcast finishReceiver;
    public TextView batteryNumText;
    public TextView timeText;
    public TextView stateText;
    public FrameLayout adContainer;

    public static void launch(Context context, ISceneItem item) {
        // The "close_discharge" broadcast goes out before the start, so a listening discharge
        // screen can close first.
        context.sendBroadcast(new Intent("close_discharge"));
        Intent intent = new Intent(context, ChargeLightActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // REORDER_TO_FRONT brings an existing instance in the task forward instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("scene_key", "page_charge");
        intent.putExtra("scene_item", item);
        UtilsActivity.startActivitySafe(context, intent);
    }

    private void onCloseClick(View v) {
        onAlertClose("close");
        finish();
    }

    private void onChargeClick(View v) {
        SceneLog.alertClick(mScene, mIsAdLoaded, "button");
        PowerLog.clickLog("in");
        // Overwrites the random label that initChargeView stored with a third value before
        // leaving.
        UtilsSp.putString("power_state", "快速");
        ISceneMgr sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr.class);
        // When the scene manager enables the jump, DisChargeActivity opens with true and this
        // screen's item. Otherwise the implicit splash action is tried, and any failure is
        // ignored.
        if(sceneMgr.isJumpChargeEnable()){
            DisChargeActivity.launch(this, true, getSceneItem());
        }else{
            try {
                Intent intent = new Intent();
                intent.setAction(getPackageName() + ".action.splash");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("intent_extra_scene", "page_charge");
                startActivity(intent);
                AlertTracker.getInstance().onAlertJump();
            } catch (Exception ignored) {

            }
        }
        // Runs in both branches, closing this screen and the activities below it in the task that
        // share its affinity.
        finishAffinity();
    }

    /**
     * Declared as an inner class so onReceive can finish the enclosing screen.
     */
    public class FinishBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChargeLightActivity.this.finish();
        }
    }

    @Override
     public void init(String scene) {
        ScreenUtils.setStatusBar(this, R.color.power_bg_color);
        chargeLayout = findViewById(R.id.lin_charge);
        closeIcon = findViewById(R.id.iv_close);
        batteryNumText = findViewById(R.id.tv_num);
        timeText = findViewById(R.id.tv_time);
        stateText = findViewById(R.id.tv_state);
        adContainer = findViewById(R.id.fl_ad);
        PowerLog.showLog("in");
        finishReceiver = new FinishBroadcast();
        try {
            // A failed registration is printed, but finishReceiver stays set, so onDestroy's
            // unregister runs inside its own try block.
            registerReceiver(finishReceiver, new IntentFilter("close_charge"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initChargeView();
    }

    @Override
     public void onDestroy() {
        super.onDestroy();
        if (powerReceiver != null) {
            // Removes this screen's listener from the shared receiver.
            powerReceiver.unregister(this);
        }
        if (finishReceiver != null) {
            try {
                unregisterReceiver(finishReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public final void initChargeView() {
        if (getSceneItem() != null) {
            // The close icon's visibility follows the item only when one exists.
            closeIcon.setVisibility(getSceneItem().showAlertCloseIcon() ? View.VISIBLE : View.INVISIBLE);
        }
        closeIcon.setOnClickListener(this::onCloseClick);
        chargeLayout.setOnClickListener(this::onChargeClick);
        // The connect time is reset whenever the view is set up, so the elapsed time counts from
        // this screen's opening until onPowerConnected stores a new time.
        UtilsSp.putLong("power_connect_time", System.currentTimeMillis());
        // floor(random * 100) gives 0 to 99, and % 2 turns that into 0 or 1 with about even odds.
        // For example, 0.4273 gives 42 and then 0, which picks the first label in dark grey
        // #333333; 0.871 gives 87 and then 1, which picks the second label in red #ff2424. The
        // same label is saved as "power_state".
        double random = (Math.floor(Math.random() * 100.0d) % 2.0d);
        UtilsSp.putString("power_state", random == 0.0d ? "正常" : "缓慢");
        if (stateText != null) {
            stateText.setText(random == 0.0d ? "正常" : "缓慢");
            stateText.setTextColor(Color.parseColor(random == 0.0d ? "#333333" : "#ff2424"));
        }

        powerReceiver = TimePowerReceiver.getInstance();
        powerReceiver.register(this, new TimePowerReceiver.PowerListener() {
            @Override
            public void onBatteryChanged(boolean charging, int percent) {
                super.onBatteryChanged(charging, percent);
                if (batteryNumText != null) {
                    // The percent is shown with a % sign, e.g. 57 gives "57%".
                    batteryNumText.setText(percent + "%");
                }
            }

            @Override
            public void onPowerConnected() {
                super.onPowerConnected();
                UtilsSp.putLong("power_connect_time", System.currentTimeMillis());
            }

            @Override
            public void onTimeTick() {
                super.onTimeTick();
                // On each tick, the elapsed time is now minus the stored connect time (0 if none
                // was stored), passed to DateUtil.getDatePoor2 for the time text.
                long connectTime = UtilsSp.getLong("power_connect_time", 0L);
                if (timeText != null) {
                    timeText.setText(DateUtil.getDatePoor2(System.currentTimeMillis() - connectTime));
                }
            }
        });
    }

    @Override
     public int getLayoutResId() {
        return R.layout.dialog_charge;
    }

    @Override
     public ViewGroup getAdContainer() {
        return adContainer;
    }
}
