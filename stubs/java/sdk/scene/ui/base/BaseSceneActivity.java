/* Stand-in for the maker's sdk.scene alert SDK (not available): only what the app calls. */
package sdk.scene.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.MediationListener;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.config.ISceneItem;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.utils.SceneLog;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import sdk.scene.core.alert.AlertTracker;

/**
 * A full scene page (charging, discharge). It reads the extras "scene_key" and "scene_item", sets
 * the layout, lets the subclass find its views in init, then shows the scene's ad in the
 * subclass's ad container, requesting it first when none is ready (it shows when it loads). A
 * recreated page (saved state present) closes at once.
 */
public abstract class BaseSceneActivity extends Activity {
    public String mScene;
    /** Whether the scene's ad showed in the ad container. */
    public boolean mIsAdLoaded;
    private String mAdKey;
    private IMediationMgr mMediationMgr;

    private final MediationListener mAdListener = new MediationListener() {
        @Override
        public void onAdLoaded(IMediationConfig config, Object extra) {
            if (!mIsAdLoaded && TextUtils.equals(config.getKey(), mAdKey)) {
                mIsAdLoaded = mMediationMgr.showAdView(mAdKey, getAdContainer());
            }
        }
    };

    public abstract void init(String scene);

    public abstract int getLayoutResId();

    public abstract ViewGroup getAdContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finish();
            return;
        }
        mScene = getIntent().getStringExtra("scene_key");
        setContentView(getLayoutResId());
        AlertTracker.getInstance().onAlertShow(mScene);
        SceneLog.alertShow(mScene, null);
        init(mScene);
        showAd();
    }

    private void showAd() {
        mAdKey = CMSceneFactory.getInstance().createInstance(ISceneMgr.class).getAlertViewAdKey(mScene);
        mMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        mMediationMgr.addListener(mAdListener);
        if (!mMediationMgr.isAdLoaded(mAdKey)) {
            mMediationMgr.requestDefaultAd(mAdKey, BaseAlertActivity.AD_ZONE);
        }
        mIsAdLoaded = mMediationMgr.showAdView(mAdKey, getAdContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediationMgr != null) {
            mMediationMgr.removeListener(mAdListener);
            mMediationMgr.releaseAds(mAdKey);
        }
    }

    /** where: how it closed, e.g. "close". The caller finishes the page. */
    public void onAlertClose(String where) {
        SceneLog.alertClose(mScene, where);
    }

    public ISceneItem getSceneItem() {
        Object item = getIntent().getSerializableExtra("scene_item");
        return item instanceof ISceneItem ? (ISceneItem) item : null;
    }
}
