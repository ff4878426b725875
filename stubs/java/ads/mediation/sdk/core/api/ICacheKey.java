/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.api;

import cm.tt.cmmediationchina.core.in.IMediationConfig;

/** Key of one cached ad: its config and position. Keys of the same config and position are equal. */
public interface ICacheKey {
    IMediationConfig getConfig();

    int getX();

    int getY();
}
