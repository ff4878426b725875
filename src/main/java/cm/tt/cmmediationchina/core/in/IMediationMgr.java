package cm.tt.cmmediationchina.core.in;

import android.app.Activity;
import android.view.ViewGroup;

import ads.mediation.sdk.core.api.MediationListener;
import cm.lib.core.in.ICMJson;
import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

/**
 * The app's ad manager: reads the mediation config (one entry per ad key), loads ads for a key
 * when a request scene of it asks, and shows a cached ad of the key once. Listeners hear every
 * ad event with the key's config.
 */
public interface IMediationMgr extends ICMMgr, ICMObserver<MediationListener>, ICMJson {

    /** True when a cached, still valid ad of the key is ready to show. */
    boolean isAdLoaded(String key);

    /** The ad id of the key's first item (position 0 of group 0), or null. */
    String getDefaultAdId(String key);

    /** Requests the key's ads at the given size in dp; false when the request is refused. */
    boolean requestSizedAd(String key, String scene, int adWidth, int adHeight);

    /** Requests the key's ads at the full screen width. */
    boolean requestDefaultAd(String key, String scene);

    /** The key of the last page ad that showAd got to show. */
    String getCurrentKey();

    boolean requestAdWithExtra(String key, String scene, Object extra);

    boolean requestAd(String key, String scene, int adWidth, int adHeight, Object extra);

    /** Shows a cached page (full-screen) ad of the key for a show scene of it. */
    boolean showAd(Activity activity, String key, String scene);

    /** Hands every ad cached for the key back to its platform. */
    boolean releaseAds(String key);

    boolean isLoading(String key);

    void setAdEnable(boolean enable);

    /** Shows a cached ad of the key inside the container. */
    boolean showAdView(String key, ViewGroup container);
}
