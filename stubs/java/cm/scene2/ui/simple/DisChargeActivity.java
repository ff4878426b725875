/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.ui.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cm.lib.utils.UtilsSp;
import cm.scene2.R;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.receiver.TimePowerReceiver;
import cm.scene2.utils.UtilsActivity;
import sdk.scene.ui.base.BaseSceneActivity;

/**
 * The discharge page: the battery percent and the charge state the screen before it stored
 * ("power_state"), with the scene's ad. It closes on the "close_discharge" broadcast, which the
 * charging screen sends when it opens.
 */
public class DisChargeActivity extends BaseSceneActivity {
    private TimePowerReceiver powerReceiver;
    private BroadcastReceiver finishReceiver;
    private FrameLayout adContainer;

    /**
     * Closes the charging screen through the "close_charge" broadcast before this page opens.
     * toOther: the page follows another screen of the app, so closing it is no alert close.
     */
    public static void launch(Context context, boolean toOther, ISceneItem item) {
        context.sendBroadcast(new Intent("close_charge"));
        Intent intent = new Intent(context, DisChargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene_key", "page_discharge");
        intent.putExtra("scene_item", item);
        intent.putExtra("is_to_other", toOther);
        UtilsActivity.startActivitySafe(context, intent);
    }

    @Override
    public void init(String scene) {
        // Opened from another screen of the app rather than as the SDK's own alert.
        boolean isToOther = getIntent().getBooleanExtra("is_to_other", false);
        TextView batteryNumText = findViewById(R.id.tv_num);
        adContainer = findViewById(R.id.fl_ad);
        TextView stateText = findViewById(R.id.tv_state);
        stateText.setText(UtilsSp.getString("power_state", "正常"));
        ImageView closeIcon = findViewById(R.id.iv_close);
        if (getSceneItem() != null) {
            closeIcon.setVisibility(getSceneItem().showAlertCloseIcon() ? View.VISIBLE : View.INVISIBLE);
        }
        closeIcon.setOnClickListener(v -> {
            if (!isToOther) {
                onAlertClose("close");
            }
            finish();
        });
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("close_discharge"));
        powerReceiver = TimePowerReceiver.getInstance();
        powerReceiver.register(this, new TimePowerReceiver.PowerListener() {
            @Override
            public void onBatteryChanged(boolean charging, int percent) {
                batteryNumText.setText(percent + "%");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (powerReceiver != null) {
            powerReceiver.unregister(this);
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dis_charge;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
