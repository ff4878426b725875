/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.api;

/** A platform reports the events of one loaded ad through this. */
public interface IAdCallback {
    void onAdRequest();

    void onAdLoaded(Object ad);

    void onAdFailed(int code, String message);

    void onAdClicked();

    void onAdClose();

    void onAdReward();

    void onAdComplete();

    void onAdImpression();
}
