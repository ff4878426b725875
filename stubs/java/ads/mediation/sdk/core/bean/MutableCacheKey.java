/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.bean;

import cm.tt.cmmediationchina.core.in.IMediationConfig;
import mediation.core.ad.base.bean.AdPosition;

/** A cache key moved over the positions while scanning; never store it in a map. */
public class MutableCacheKey extends CacheKey {

    public MutableCacheKey(IMediationConfig config) {
        super(config, 0, 0);
    }

    public MutableCacheKey(IMediationConfig config, int x, int y) {
        super(config, x, y);
    }

    public MutableCacheKey(IMediationConfig config, AdPosition position) {
        super(config, position);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
