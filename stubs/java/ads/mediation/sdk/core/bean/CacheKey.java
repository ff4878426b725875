/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.bean;

import java.util.Objects;

import ads.mediation.sdk.core.api.ICacheKey;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import mediation.core.ad.base.bean.AdPosition;

/**
 * A cache key. Equality and hash depend only on config, x and y, so a MutableCacheKey finds the
 * entry stored under an equal CacheKey.
 */
public class CacheKey extends AdPosition implements ICacheKey {
    protected final IMediationConfig config;

    public CacheKey(IMediationConfig config, int x, int y) {
        super(x, y);
        this.config = config;
    }

    public CacheKey(IMediationConfig config, AdPosition position) {
        this(config, position.getX(), position.getY());
    }

    @Override
    public IMediationConfig getConfig() {
        return config;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ICacheKey)) {
            return false;
        }
        ICacheKey key = (ICacheKey) other;
        return x == key.getX() && y == key.getY() && Objects.equals(config, key.getConfig());
    }

    @Override
    public int hashCode() {
        return Objects.hash(config, x, y);
    }
}
