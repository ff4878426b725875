/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.api;

import cm.tt.cmmediationchina.core.in.IAdItem;
import cm.tt.cmmediationchina.core.in.IMediationConfig;

/** Ad events of every key, with the key's config; override the ones you need. */
public interface MediationListener {
    default void onAdLoaded(IMediationConfig config, Object extra) {
    }

    default void onAdFailed(IMediationConfig config, int code, Object extra) {
    }

    default void onAdClosed(IMediationConfig config, Object extra) {
    }

    default void onAdClosed(IMediationConfig config, IAdItem item, Object extra) {
    }

    default void onAdClicked(IMediationConfig config, Object extra) {
    }

    default void onAdClicked(IMediationConfig config, IAdItem item, Object extra) {
    }

    default void onAdReward(IMediationConfig config, Object extra) {
    }

    default void onAdReward(IMediationConfig config, IAdItem item, Object extra) {
    }

    default void onAdComplete(IMediationConfig config, Object extra) {
    }

    default void onAdImpression(IMediationConfig config, Object extra) {
    }

    /** point is the group the shown ad came from. */
    default void onAdImpression(IMediationConfig config, IAdItem item, int point, Object extra) {
    }
}
