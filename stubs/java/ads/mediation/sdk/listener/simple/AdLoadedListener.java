/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.listener.simple;

import ads.mediation.sdk.core.api.MediationListener;

/** A MediationListener to subclass; the overridden callbacks may call super. */
public class AdLoadedListener implements MediationListener {
}
