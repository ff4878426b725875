/*
 * Shows a full-screen alert page built from an AlertInfoBean carried in the launching intent, with
 * an optional ISceneItem that decides whether the close icon shows. The static start method packs
 * both into extras, and onCreate and onNewIntent read the bean back and run setupAlert. setupAlert
 * finds the views, binds the bean's text, colors and image or Lottie animation, shows the ad for
 * the scene's ad key and notifies the scene manager's callback. For the install and uninstall
 * scenes, the content names a single package or counts packages gathered within five minutes.
 * Tapping the button or the animation opens the app's splash action and closes the page, while the
 * close icon only closes it.
 */
package cm.scene2.ui.simple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cm.lib.utils.UtilsSp;
import cm.scene2.R;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.alert.AlertInfoBean;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.utils.AdShowLog;
import cm.scene2.utils.SceneLog;
import cm.scene2.utils.UtilsActivity;
import cm.scene2.utils.UtilsAnimator;
import cm.scene2.utils.UtilsSys;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.airbnb.lottie.LottieAnimationView;

import ads.mediation.sdk.MediationFactory;
import sdk.scene.core.alert.AlertTracker;
import sdk.scene.ui.base.BaseAlertActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMPageActivity extends BaseAlertActivity {

    /**
     * Holds the banner ad; it is filled for the key from getAdKey and released by the same key in
     * onDestroy.
     */
    public ViewGroup adContainer;


    public View rootView;
    public LottieAnimationView lottieView;
    public ImageView closeIcon;
    public TextView contentText;
    public Button actionButton;
    /**
     * Sent as "intent_extra_type" with the splash intent and returned by getAlertType.
     */
    public String alertType = "pull_alert";
    /**
     * Becomes true after the first action or icon tap, so recordClick runs at most once per
     * instance.
     */
    public boolean clicked = false;
    /**
     * Starts as an empty bean so getScene, getTrigger and getShowCount return values, possibly
     * null, instead of failing before readAlertBean replaces it.
     */
    public AlertInfoBean alertInfo = new AlertInfoBean();
    public ISceneItem sceneItem;
    public ISceneMgr sceneMgr;
    public IMediationMgr mediationMgr;
    /**
     * Guards AdShowLog.shouldShow so a page refreshed through onNewIntent logs the "view_ad_alert"
     * key only once per instance.
     */
    public boolean adShown;
    /**
     * Packages seen by this instance for the install scene. They are kept in memory while their
     * timestamp lives in UtilsSp, so grouping spans only intents delivered to the same instance.
     */
    public List<String> installedPackages = new ArrayList<>();
    public List<String> uninstalledPackages = new ArrayList<>();

    public static void start(Context context, Class<? extends CMPageActivity> cls, AlertInfoBean alertInfoBean, ISceneItem item) {
        // Nothing is launched unless the context, class, bean and the bean's scene are all
        // present; updatePackageContent switches on that non-null scene.
        if (context != null && cls != null && alertInfoBean != null && alertInfoBean.scene != null) {
            Intent intent = new Intent(context, cls);
            // NEW_TASK lets a non-Activity context such as a service or receiver start the page,
            // and together with MULTIPLE_TASK the launch may open a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("bean", alertInfoBean);
            if (item != null) {
                intent.putExtra("item", item);
            }

            // The shared base flag is raised before the start call, so it is already set by the
            // time the new page runs.
            BaseAlertActivity.starting = true;
            UtilsActivity.startActivitySafe(context, intent);
        }
    }

    /**
     * Reports the close to the base class with reason "close" before finishing; unlike the other
     * taps, it opens nothing.
     */
    private void onCloseClick(View v) {
        closeAlert("close");
        finish();
    }

    private void onActionClick(View v) {
        // Button and animation taps differ only in the source label sent to SceneLog; both then go
        // to openSplash, which finishes the page.
        SceneLog.alertClick(getScene(), adLoaded, "button");
        openSplash();
    }

    private void onIconClick(View v) {
        SceneLog.alertClick(getScene(), adLoaded, "icon");
        openSplash();
    }

    public final void initViews() {
        adContainer = findViewById(R.id.fl_ad);
        rootView = findViewById(R.id.view_root);
        findViewById(R.id.view_content);
        lottieView = findViewById(R.id.view_lottie);
        closeIcon = findViewById(R.id.iv_close);
        // Visibility only changes when a scene item came with the intent; otherwise the layout's
        // own value stays. INVISIBLE keeps the icon's space in the layout.
        if (closeIcon != null) {
            if (sceneItem != null) {
                closeIcon.setVisibility(sceneItem.showAlertCloseIcon() ? View.VISIBLE : View.INVISIBLE);
            }
            closeIcon.setOnClickListener(this::onCloseClick);
        }
        contentText = findViewById(R.id.tv_content);
        actionButton = findViewById(R.id.bt_action);
        if (actionButton != null) {
            actionButton.setOnClickListener(this::onActionClick);
        }
        if (lottieView != null) {
            lottieView.setOnClickListener(this::onIconClick);
        }
    }

    public final void setupAlert() {
        // sceneItem must be read before initViews, which uses it for the close icon. The managers
        // are fetched again on every call, including calls from onNewIntent.
        sceneItem = getAlertSceneItem();
        sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr.class);
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);

        initViews();
        bindAlertData();
        String adKey = getAdKey();
        // Only the "view_ad_alert" key is logged as a should-show event, and only once, because
        // adShown stays true afterwards.
        if (TextUtils.equals("view_ad_alert", adKey) && !adShown) {
            AdShowLog.shouldShow(adKey);
            adShown = true;
        }
        // The ad is requested after binding and goes into the fl_ad container that initViews
        // found.
        mediationMgr.showAdView(adKey, adContainer);
        if (sceneMgr.getCallBack() != null) {
            sceneMgr.getCallBack().onAlertShow(alertInfo, rootView);
        }
    }

    public final void bindAlertData() {
        // Every binding sits in one try block. A missing view or a bad resource id throws, the
        // remaining lines including the package text are skipped, and the exception is only
        // printed.
        try {
            rootView.setBackgroundResource(alertInfo.backgroundRes);
            closeIcon.setImageResource(alertInfo.closeIconRes);
            contentText.setText(alertInfo.content);
            contentText.setTextColor(alertInfo.contentColor);
            // The animation plays when the bean asks for it or has no static image (imageRes is a
            // nullable Integer). In this class, playLottie does nothing if either the folder or
            // the file path is empty.
            if (alertInfo.isAnimation || alertInfo.imageRes == null) {
                playLottie(alertInfo.lottieRepeatCount, alertInfo.lottieImageFolder, alertInfo.lottieFilePath, null);
            } else {
                lottieView.setImageResource(alertInfo.imageRes);
            }
            actionButton.setText(alertInfo.buttonText);
            actionButton.setBackgroundResource(alertInfo.buttonBackgroundRes);
            actionButton.setTextColor(alertInfo.buttonTextColor);
            //处理Content
            updatePackageContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePackageContent() {
        // Needs the bean's extra map with a non-empty "key_package"; otherwise the plain content
        // set by bindAlertData stays.
        if(alertInfo != null && alertInfo.mExtraMap != null){
            Map<String,String> extras = alertInfo.mExtraMap;
            final String pkg = extras.get("key_package");
            if(TextUtils.isEmpty(pkg)){
                return;
            }
            String scene = getScene();
            switch(scene){
                case "page_install":
                    // 5 * 60 * 1000 is 300000 ms, so the list restarts if the last newly added
                    // package was stored more than five minutes ago. For example, package A at
                    // minute 0 and B at minute 3 give two entries; C at minute 9 clears the list
                    // first and leaves only C.
                    if(System.currentTimeMillis() - UtilsSp.getLong("add_install_pck_time") > 5 * 60 * 1000){
                        installedPackages.clear();
                    }

                    // A repeated package neither grows the list nor refreshes the stored time, so
                    // the window counts from the last new package.
                    if(!installedPackages.contains(pkg)){
                        installedPackages.add(pkg);
                        UtilsSp.putLong("add_install_pck_time", System.currentTimeMillis());
                    }

                    // With one package, the bean's content is used as a format string whose
                    // placeholder receives the shortened app name; for example, "Calculator"
                    // becomes "Calcu...".
                    if(installedPackages.size() == 1){
                        // 设置安装的Apk文字
                        final String apkName = UtilsSys.getAppName(this,pkg);
                        if(contentText != null){
                            contentText.setText(String.format(alertInfo.content,
                                                              shortenAppName(apkName)));
                        }
                    }else{
                        // 设置安装的Apk数量
                        if(contentText != null){
                            contentText.setText(
                                getResources().getString(R.string.page_install_content_more,installedPackages.size()));
                        }
                        // A repeat count of -1 is Lottie's infinite value, so the "more" animation
                        // loops, replacing whatever bindAlertData started. The uninstall branch
                        // has no such animation swap.
                        playLottie(-1, "page_install_more/images", "page_install_more/data.json", null);
                    }
                    break;
                case "page_uninstall":
                    // Uses the same five-minute window as the install case but its own list and
                    // preference key, so installs and uninstalls are counted separately.
                    if (System.currentTimeMillis() - UtilsSp.getLong("add_uninstall_pck_time") > 5 * 60 * 1000) {
                        uninstalledPackages.clear();
                    }

                    if (!uninstalledPackages.contains(pkg)) {
                        uninstalledPackages.add(pkg);
                        UtilsSp.putLong("add_uninstall_pck_time", System.currentTimeMillis());
                    }

                    if (uninstalledPackages.size() == 1) {
                        // 设置卸载的Apk文字
                        final String apkName = UtilsSys.getAppName(this, pkg);
                        if (contentText != null) {
                            contentText.setText(String.format(alertInfo.content,
                                    shortenAppName(apkName)));
                        }
                    } else {
                        // 设置卸载的Apk数量
                        if (contentText != null) {
                            contentText.setText(
                                    getResources().getString(R.string.page_uninstall_content_more, uninstalledPackages.size()));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public final String shortenAppName(String appName){
        // A null or empty name gives "", so String.format still receives an argument.
        if (TextUtils.isEmpty(appName)) {
            return "";
        }
        // Names of at most five characters are kept whole; longer ones keep their first five
        // characters plus "...", so "Settings" becomes "Setti...".
        if(appName.length() <= 5){
            return appName;
        }

        return appName.substring(0,5) + "...";
    }

    @Override
     public String getAdKey() {
        // Asks the factory for a scene manager instead of using the sceneMgr field, so it also
        // answers before setupAlert has run.
        return CMSceneFactory.getInstance().createInstance(ISceneMgr.class).getAlertViewAdKey(getScene());
    }

    @Override
     public int getShowCount() {
        // A bean without a count reports 0.
        return alertInfo.count == null ? 0 : alertInfo.count;
    }

    @Override
     public String getScene() {
        return alertInfo.scene;
    }

    @Override
     public ISceneItem getAlertSceneItem() {
        // Reads the activity's current intent; an absent or non-ISceneItem extra gives null, which
        // leaves the close icon at its layout visibility.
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
        // The bean is read before super.onCreate, so getScene, getTrigger, getShowCount and
        // getAdKey already answer from this intent's data during the base setup.
        readAlertBean(getIntent());
        super.onCreate(savedInstanceState);
        // A page recreated from saved state is closed instead of rebuilt, so it never binds from a
        // restored instance.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cm_page);
        setupAlert();
    }

    @Override
     public void onDestroy() {
        // Cleanup runs in one try block. If onCreate returned early, the managers are still null,
        // the failure is printed and onAlertClose is not sent.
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
        // The new bean replaces the old one before setupAlert binds it again onto the same views.
        // The package lists and adShown persist across these calls.
        readAlertBean(intent);
        super.onNewIntent(intent);
        setupAlert();
    }

    @Override
     public String getAlertType() {
        return alertType;
    }

    public void playLottie(int repeatCount, final String imageFolder, String filePath, final Consumer<LottieAnimationView> consumer) {
        if (!TextUtils.isEmpty(imageFolder) && !TextUtils.isEmpty(filePath)) {
            // A running animation is cancelled first, so switching files does not continue the old
            // playback.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setImageAssetsFolder(imageFolder);
            lottieView.setAnimation(filePath);
            lottieView.setRepeatCount(repeatCount);
            // Clearing listeners keeps only the newest consumer; earlier calls' callbacks would
            // otherwise also fire when this animation ends. A null consumer means the end event is
            // ignored.
            lottieView.removeAllAnimatorListeners();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (consumer != null) {
                        consumer.accept(lottieView);
                    }
                }
            });
            // Playback errors are printed and swallowed, so a bad asset does not stop the page.
            try {
                lottieView.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void readAlertBean(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // A missing or differently typed "bean" extra leaves the current alertInfo unchanged,
            // including the empty default.
            Object o = intent.getSerializableExtra("bean");
            if (o instanceof AlertInfoBean) {
                alertInfo = (AlertInfoBean) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openSplash() {
        try {
            // recordClick runs on the first tap only, while onAlertClick reaches the callback on
            // every call.
            if (!clicked) {
                recordClick();
            }
            if (sceneMgr.getCallBack() != null) {
                sceneMgr.getCallBack().onAlertClick(alertInfo, rootView);
            }
            clicked = true;
            Intent intent = new Intent();
            // The implicit intent targets the host app's "<package>.action.splash" action with the
            // default category. It carries the alert type and scene so the receiving screen knows
            // where the jump came from.
            intent.setAction(getPackageName() + ".action.splash");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("intent_extra_type", getAlertType());
            intent.putExtra("intent_extra_scene", getScene());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The intent is sent through a PendingIntent created by this activity. Any failure is
            // printed, and the finally block still finishes the page.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0x29A, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
            AlertTracker.getInstance().onAlertJump();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }
}
