/* Stand-in for the maker's sdk.scene alert SDK (not available): only what the app calls. */
package sdk.scene.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.MediationListener;
import cm.scene2.R;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.utils.SceneLog;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import sdk.scene.core.alert.AlertTracker;

/**
 * An alert window. Subclasses read their alert before super.onCreate / super.onNewIntent, so the
 * getters below already answer for the alert being shown. Each shown alert is logged and its ad
 * is requested here when none is ready; the subclass shows a ready ad in its "fl_ad" container,
 * and one that arrives later is shown there when it loads.
 */
public abstract class BaseAlertActivity extends Activity {
    /** Zone under which the scene SDK requests its ads. */
    public static final String AD_ZONE = "alert";
    /** Raised by the alerts' start() before the launch and lowered once the alert window has it. */
    public static boolean starting;
    /** Whether the alert's ad has loaded. */
    public boolean adLoaded;
    private IMediationMgr mMediationMgr;

    private final MediationListener mAdListener = new MediationListener() {
        @Override
        public void onAdLoaded(IMediationConfig config, Object extra) {
            ViewGroup container = findViewById(R.id.fl_ad);
            if (container != null && container.getChildCount() == 0
                    && TextUtils.equals(config.getKey(), getAdKey())) {
                adLoaded = mMediationMgr.showAdView(getAdKey(), container);
            }
        }
    };

    public abstract String getAdKey();

    public abstract int getShowCount();

    public abstract String getScene();

    public abstract ISceneItem getAlertSceneItem();

    public abstract String getTrigger();

    public abstract String getAlertType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        starting = false;
        // A recreated window shows no new alert.
        if (savedInstanceState == null) {
            mMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
            mMediationMgr.addListener(mAdListener);
            onAlertShown();
        }
    }

    /** The window is reused for the next alert: the new intent becomes getIntent(). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        starting = false;
        if (mMediationMgr != null) {
            onAlertShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediationMgr != null) {
            mMediationMgr.removeListener(mAdListener);
        }
    }

    private void onAlertShown() {
        String adKey = getAdKey();
        if (!mMediationMgr.isAdLoaded(adKey)) {
            mMediationMgr.requestDefaultAd(adKey, AD_ZONE);
        }
        adLoaded = mMediationMgr.isAdLoaded(adKey);
        AlertTracker.getInstance().onAlertShow(getScene());
        SceneLog.alertShow(getScene(), getTrigger());
    }

    /** where: how it closed, e.g. "close". The caller finishes the window. */
    public void closeAlert(String where) {
        SceneLog.alertClose(getScene(), where);
    }

    /** Counts a click on the alert for its scene. */
    public void recordClick() {
        AlertTracker.getInstance().onAlertClick(getScene());
    }
}
