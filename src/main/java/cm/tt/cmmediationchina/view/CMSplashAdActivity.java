package cm.tt.cmmediationchina.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.IAdPlatform;
import ads.mediation.sdk.core.api.MediationListener;
import ads.mediation.sdk.core.bean.CachedAd;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

/**
 * Full-screen page for a splash ad shown through IMediationMgr.showAd: the ad's platform draws
 * the ad into the page, and the page closes when the ad of its key closes.
 */
public class CMSplashAdActivity extends AppCompatActivity {
    // A cached ad and its platform can't travel in an intent, so the page takes them from here.
    private static CachedAd pendingAd;
    private static IAdPlatform pendingPlatform;

    private CachedAd cachedAd;

    private final MediationListener adListener = new AdLoadedListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object extra) {
            if (config != null && cachedAd != null && TextUtils.equals(config.getKey(), cachedAd.key)) {
                finish();
            }
        }
    };

    public static boolean showSplash(Activity activity, CachedAd item, IAdPlatform platform) {
        if (activity == null || item == null || platform == null) {
            return false;
        }
        pendingAd = item;
        pendingPlatform = platform;
        activity.startActivity(new Intent(activity, CMSplashAdActivity.class));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        cachedAd = pendingAd;
        IAdPlatform platform = pendingPlatform;
        pendingAd = null;
        pendingPlatform = null;
        // Recreated pages have no ad left to show.
        if (cachedAd == null || platform == null) {
            finish();
            return;
        }
        MediationFactory.getInstance().createInstance(IMediationMgr.class).addLifecycleListener(adListener, this);
        if (!platform.showSplashView(cachedAd, container)) {
            finish();
        }
    }
}
