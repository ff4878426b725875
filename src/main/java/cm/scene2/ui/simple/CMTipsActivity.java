/*
 * Shows a tips-style alert with a title, content, an image or Lottie animation and a close icon,
 * driven by an AlertInfoBean from the launching intent. start puts the bean and an optional
 * ISceneItem into extras, and onCreate and onNewIntent read the bean and call setupAlert.
 * setupAlert finds the views, binds the data, shows the ad for the scene's key and calls the scene
 * manager's onAlertShow. onStart writes a narrower width into the window's layout attributes. The
 * close icon is the only user action, and onDestroy releases the animation and the ad and reports
 * the close.
 */
package cm.scene2.ui.simple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cm.lib.utils.UtilsSize;
import cm.scene2.R;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.alert.AlertInfoBean;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.utils.AdShowLog;
import cm.scene2.utils.UtilsActivity;
import cm.scene2.utils.UtilsAnimator;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.airbnb.lottie.LottieAnimationView;

import ads.mediation.sdk.MediationFactory;
import sdk.scene.ui.base.BaseAlertActivity;

public class CMTipsActivity extends BaseAlertActivity {

    /**
     * Ad holder found as fl_ad; setupAlert passes it to showAdView, and onDestroy releases ads by
     * the same key.
     */
    public FrameLayout adContainer;


    public View rootView;
    public LottieAnimationView lottieView;
    public ImageView closeIcon;
    public TextView titleText;
    public TextView contentText;
    /**
     * Reported by getAlertType; it differs from the page alert's "pull_alert".
     */
    public String alertType = "tips_alert";
    /**
     * The empty default keeps getScene, getTrigger and getShowCount from failing before
     * readAlertBean runs.
     */
    public AlertInfoBean alertInfo = new AlertInfoBean();
    public ISceneMgr sceneMgr;
    public ISceneItem sceneItem;
    public IMediationMgr mediationMgr;
    /**
     * Limits AdShowLog.shouldShow to one call per instance, even when onNewIntent re-runs
     * setupAlert.
     */
    public boolean adShown;


    public static void start(Context context, Class<? extends CMTipsActivity> cls, AlertInfoBean alertInfoBean, ISceneItem item) {
        // Nothing starts unless the context, class, bean and scene are non-null. The flags let a
        // non-Activity context launch the alert in a new, possibly separate task.
        if (context != null && cls != null && alertInfoBean != null && alertInfoBean.scene != null) {
            Intent intent = new Intent(context, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("bean", alertInfoBean);
            if (item != null) {
                intent.putExtra("item", item);
            }

            // The shared base flag is raised before the start call, so it is already set when the
            // new alert runs.
            BaseAlertActivity.starting = true;
            UtilsActivity.startActivitySafe(context, intent);
        }
    }

    private void onCloseClick(View v) {
        closeAlert("close");
        finish();
    }

    public final void initViews() {
        adContainer = findViewById(R.id.fl_ad);
        rootView = findViewById(R.id.view_root);
        lottieView = findViewById(R.id.view_lottie);
        closeIcon = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        // The visibility change needs both the icon and a scene item from the intent; otherwise
        // the layout's value stays. INVISIBLE keeps the icon's space.
        if (closeIcon != null && sceneItem != null) {
            closeIcon.setVisibility(sceneItem.showAlertCloseIcon() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void setupAlert() {
        // Order matters: the item is read before initViews uses it, and the managers are ready
        // before showAdView and the callback.
        sceneItem = getAlertSceneItem();
        sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr.class);
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        initViews();
        bindAlertData();
        String adKey = getAdKey();
        // Only the "view_ad_alert" key is logged, and only once per instance.
        if (TextUtils.equals("view_ad_alert", adKey) && !adShown) {
            AdShowLog.shouldShow(adKey);
            adShown = true;
        }
        mediationMgr.showAdView(adKey, adContainer);
        if (sceneMgr.getCallBack() != null) {
            sceneMgr.getCallBack().onAlertShow(alertInfo, rootView);
        }
    }

    public final void bindAlertData() {
        try {
            // The close listener is attached here, inside the try block. If closeIcon is missing,
            // nothing after this line is bound either, and the exception is only printed.
            closeIcon.setOnClickListener(this::onCloseClick);
            rootView.setBackgroundResource(alertInfo.backgroundRes);
            closeIcon.setImageResource(alertInfo.closeIconRes);
            titleText.setText(alertInfo.title);
            titleText.setTextColor(alertInfo.titleColor);
            contentText.setText(alertInfo.content);
            contentText.setTextColor(alertInfo.contentColor);
            // The animation plays when the bean requests it or has no static image resource;
            // otherwise the static image is set on the same view.
            if (alertInfo.isAnimation || alertInfo.imageRes == null) {
                playLottie(alertInfo.lottieRepeatCount, alertInfo.lottieImageFolder, alertInfo.lottieFilePath, null);
            } else {
                lottieView.setImageResource(alertInfo.imageRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
     public String getAdKey() {
        return CMSceneFactory.getInstance().createInstance(ISceneMgr.class).getAlertViewAdKey(getScene());
    }

    @Override
     public int getShowCount() {
        // A missing count reports 0.
        return alertInfo.count == null ? 0 : alertInfo.count;
    }

    @Override
     public String getScene() {
        return alertInfo.scene;
    }

    @Override
     public ISceneItem getAlertSceneItem() {
        // Returns null when the "item" extra is absent or of another type.
        Object o = getIntent().getSerializableExtra("item");
        if (o instanceof ISceneItem) {
            return (ISceneItem) o;
        }
        return null;
    }

    @Override
     public String getTrigger() {
        return alertInfo.trigger;
    }

    @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
        // The bean is read before super.onCreate, so the overridden getters answer from this
        // intent during the base setup.
        readAlertBean(getIntent());
        super.onCreate(savedInstanceState);
        // A restored instance closes instead of rebinding.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cm_tips);
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        setupAlert();
    }

    @Override
     public void onDestroy() {
        // Wrapped in try: when onCreate returned early, sceneMgr is still null, the error is
        // printed and onAlertClose is not reached.
        super.onDestroy();
        try {
            UtilsAnimator.releaseLottieAnim(lottieView);
            mediationMgr.releaseAds(getAdKey());
            if (sceneMgr.getCallBack() != null) {
                sceneMgr.getCallBack().onAlertClose(alertInfo, rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
     public void onNewIntent(Intent intent) {
        // The new bean replaces the old one, then setupAlert rebinds the same views; adShown stays
        // set.
        readAlertBean(intent);
        super.onNewIntent(intent);
        setupAlert();
    }

    @Override
     public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenWidth = UtilsSize.getScreenWidth(this);
        // The width is the screen width minus the pixel value UtilsSize gives for 60 dp; for
        // example, if that value is 180 px on a 1080 px screen, the width becomes 900 px.
        attributes.width = screenWidth - UtilsSize.dpToPx(this, 60.0F);
    }

    @Override
     public String getAlertType() {
        return alertType;
    }

    /**
     * Unlike CMPageActivity there is no empty check here. Any failure from the view, bad paths
     * included, is caught and logged; a file that fails to load later (a missing or null path) is
     * logged by the failure listener instead of Lottie's default, which throws on the main thread.
     */
    public void playLottie(int repeatCount, String imageFolder, String filePath, final Consumer<LottieAnimationView> consumer) {
        try {
            // Cancelling first stops the old animation before a new file is set.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setImageAssetsFolder(imageFolder);
            lottieView.setFailureListener(Throwable::printStackTrace);
            lottieView.setAnimation(filePath);
            lottieView.setRepeatCount(repeatCount);
            // Only the newest consumer runs when the animation ends; a null consumer means the end
            // is ignored.
            lottieView.removeAllAnimatorListeners();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (consumer != null) {
                        consumer.accept(lottieView);
                    }
                }
            });
            lottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void readAlertBean(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // A missing or differently typed "bean" extra leaves alertInfo as it was.
            Object o = intent.getSerializableExtra("bean");
            if (o instanceof AlertInfoBean) {
                alertInfo = (AlertInfoBean) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
