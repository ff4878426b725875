/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.bean;

import ads.mediation.sdk.core.api.IAdCallback;
import cm.tt.cmmediationchina.core.in.IAdItem;

/**
 * A loaded ad waiting to be shown: the platform's ad object, the item it was loaded for and the
 * callback that reports its events.
 */
public class CachedAd {
    /** Platforms' ads go stale; one older than this is no longer shown. */
    private static final long VALID_TIME = 60 * 60 * 1000;

    public IAdItem adItem;
    /** The platform's ad object; the platform sets it to null when it releases the ad. */
    public Object ad;
    public String key;
    public IAdCallback callback;
    public long loadTime;

    /** requestId and rateMask are not kept: nothing reads them back. */
    public CachedAd(IAdItem adItem, Object ad, String key, String requestId, boolean rateMask, IAdCallback callback) {
        this.adItem = adItem;
        this.ad = ad;
        this.key = key;
        this.callback = callback;
        this.loadTime = System.currentTimeMillis();
    }

    public boolean isValid() {
        return ad != null && System.currentTimeMillis() - loadTime < VALID_TIME;
    }
}
