/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.listener.simple;

import ads.mediation.sdk.core.api.MediationListener;
import cm.tt.cmmediationchina.core.in.IMediationConfig;

/** A MediationListener to subclass; the overridden callbacks may call super. */
public class AdLoadedListener implements MediationListener {
    @Override
    public void onAdLoaded(IMediationConfig config, Object extra) {
    }

    @Override
    public void onAdClosed(IMediationConfig config, Object extra) {
    }
}
