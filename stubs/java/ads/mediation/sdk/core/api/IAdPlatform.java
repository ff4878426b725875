/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import ads.mediation.sdk.core.bean.CachedAd;

/**
 * One ad network. A load returns whether it started; the ad then arrives through the callback's
 * onAdLoaded or onAdFailed. Widths and heights are in dp, 0 leaves them to the platform.
 */
public interface IAdPlatform {
    String getPlatformName();

    /** False until the platform has its app id. */
    boolean hasInit();

    boolean loadBanner(String adId, String adStyle, String adOption, int width, int height, IAdCallback callback);

    boolean loadNative(String adId, int width, int height, IAdCallback callback);

    boolean loadNative2(String adId, int width, int height, IAdCallback callback);

    boolean loadInterstitial(String adId, int width, int height, IAdCallback callback);

    boolean loadHorizontalInterstitial(String adId, int width, int height, IAdCallback callback);

    boolean loadDrawAd(String adId, int width, int height, IAdCallback callback);

    boolean loadFoxWall(String adId, IAdCallback callback);

    boolean loadFoxWall2(String adId, String adStyle, IAdCallback callback);

    boolean loadRewardedVideo(String adId, IAdCallback callback);

    boolean loadSplash(String adId, IAdCallback callback);

    boolean loadCustomNative(String adId, IAdCallback callback);

    boolean loadFullScreenVideo(String adId, IAdCallback callback);

    boolean loadVerticalVideo(String adId, IAdCallback callback);

    boolean loadCustomSplash(String adId, IAdCallback callback);

    boolean loadNativeBanner(String adId, String adStyle, boolean autoRefresh, IAdCallback callback);

    boolean showInterstitialAd(CachedAd item, Activity activity);

    boolean showRewardedVideoAd(CachedAd item, Activity activity);

    boolean showFullScreenVideoAd(CachedAd item, Activity activity);

    boolean showVerticalVideoAd(CachedAd item, Activity activity);

    boolean showHorizontalInterstitialAd(CachedAd item, Activity activity);

    boolean showBannerView(CachedAd item, ViewGroup container);

    boolean showFoxWallView(CachedAd item, ViewGroup container);

    boolean showFoxWall2View(CachedAd item, ViewGroup container);

    boolean showSplashView(CachedAd item, ViewGroup container);

    boolean showCustomSplashView(CachedAd item, ViewGroup container);

    boolean showVerticalVideoView(CachedAd item, ViewGroup container);

    boolean showInterstitialView(CachedAd item, ViewGroup container);

    boolean showDrawAdView(CachedAd item, ViewGroup container);

    boolean showNativeBannerView(CachedAd item, ViewGroup container, Bundle extra);

    boolean showCustomNativeView(CachedAd item, ViewGroup container, Bundle extra);

    boolean showNativeView(CachedAd item, ViewGroup container, Bundle extra);

    /** Frees the platform's ad; the cached ad is no longer valid afterwards. */
    void releaseAd(CachedAd item);
}
