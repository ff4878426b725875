/* Stand-in for the ad networks of the ad mediation SDK (ads.mediation.sdk, not available): a plain placeholder network, no network access. */
package ads.mediation.sdk.platform;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.IAdCallback;
import ads.mediation.sdk.core.api.IAdPlatform;
import ads.mediation.sdk.core.bean.CachedAd;
import cm.tt.cmmediationchina.core.in.IAdSdkParamsManager;

/**
 * Fills every load with a placeholder ad: a solid view with the word "Ad". In a container it
 * shows that view and reports the impression; a page (full-screen) ad reports its impression
 * and then its close; a splash view closes itself after SPLASH_TIME.
 */
public class PlainAdPlatform implements IAdPlatform {
    private static final String NAME = "plain";
    /** Splash ads of real networks count down a few seconds, then close. */
    private static final long SPLASH_TIME = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The placeholder ad: the size asked for in dp (0 = the platform's choice) and its view once shown. */
    private static class PlainAd {
        final int width;
        final int height;
        View view;

        PlainAd(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    /** Ready once the "ids" of the mediation config gave this platform an app id. */
    @Override
    public boolean hasInit() {
        IAdSdkParamsManager params = MediationFactory.getInstance().createInstance(IAdSdkParamsManager.class);
        return !TextUtils.isEmpty(params.getAppId(NAME));
    }

    private boolean load(String adId, int width, int height, IAdCallback callback) {
        if (TextUtils.isEmpty(adId) || callback == null) {
            return false;
        }
        PlainAd ad = new PlainAd(width, height);
        // As from a network, the ad arrives after the load call has returned.
        mHandler.post(() -> callback.onAdLoaded(ad));
        return true;
    }

    private boolean showPage(CachedAd item, Activity activity) {
        if (activity == null || item == null || !(item.ad instanceof PlainAd) || item.callback == null) {
            return false;
        }
        IAdCallback callback = item.callback;
        mHandler.post(() -> {
            callback.onAdImpression();
            callback.onAdClose();
        });
        return true;
    }

    private boolean showView(CachedAd item, ViewGroup container, boolean splash) {
        if (container == null || item == null || !(item.ad instanceof PlainAd) || item.callback == null) {
            return false;
        }
        PlainAd ad = (PlainAd) item.ad;
        IAdCallback callback = item.callback;
        float density = container.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        TextView view = new TextView(container.getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setPadding(padding, padding, padding, padding);
        int width = (splash || ad.width <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (ad.width * density);
        int height = splash ? ViewGroup.LayoutParams.MATCH_PARENT
                : (ad.height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (ad.height * density));
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setOnClickListener(v -> callback.onAdClicked());
        container.removeAllViews();
        container.addView(view);
        ad.view = view;
        mHandler.post(callback::onAdImpression);
        if (splash) {
            mHandler.postDelayed(callback::onAdClose, SPLASH_TIME);
        }
        return true;
    }

    @Override
    public boolean loadBanner(String adId, String adStyle, String adOption, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadNative(String adId, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadNative2(String adId, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadInterstitial(String adId, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadHorizontalInterstitial(String adId, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadDrawAd(String adId, int width, int height, IAdCallback callback) {
        return load(adId, width, height, callback);
    }

    @Override
    public boolean loadFoxWall(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadFoxWall2(String adId, String adStyle, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadRewardedVideo(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadSplash(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadCustomNative(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadFullScreenVideo(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadVerticalVideo(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadCustomSplash(String adId, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean loadNativeBanner(String adId, String adStyle, boolean autoRefresh, IAdCallback callback) {
        return load(adId, 0, 0, callback);
    }

    @Override
    public boolean showInterstitialAd(CachedAd item, Activity activity) {
        return showPage(item, activity);
    }

    @Override
    public boolean showRewardedVideoAd(CachedAd item, Activity activity) {
        return showPage(item, activity);
    }

    @Override
    public boolean showFullScreenVideoAd(CachedAd item, Activity activity) {
        return showPage(item, activity);
    }

    @Override
    public boolean showVerticalVideoAd(CachedAd item, Activity activity) {
        return showPage(item, activity);
    }

    @Override
    public boolean showHorizontalInterstitialAd(CachedAd item, Activity activity) {
        return showPage(item, activity);
    }

    @Override
    public boolean showBannerView(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showFoxWallView(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showFoxWall2View(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showSplashView(CachedAd item, ViewGroup container) {
        return showView(item, container, true);
    }

    @Override
    public boolean showCustomSplashView(CachedAd item, ViewGroup container) {
        return showView(item, container, true);
    }

    @Override
    public boolean showVerticalVideoView(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showInterstitialView(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showDrawAdView(CachedAd item, ViewGroup container) {
        return showView(item, container, false);
    }

    @Override
    public boolean showNativeBannerView(CachedAd item, ViewGroup container, Bundle extra) {
        return showView(item, container, false);
    }

    @Override
    public boolean showCustomNativeView(CachedAd item, ViewGroup container, Bundle extra) {
        return showView(item, container, false);
    }

    @Override
    public boolean showNativeView(CachedAd item, ViewGroup container, Bundle extra) {
        return showView(item, container, false);
    }

    @Override
    public void releaseAd(CachedAd item) {
        if (item == null || !(item.ad instanceof PlainAd)) {
            return;
        }
        View view = ((PlainAd) item.ad).view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        item.ad = null;
    }
}
