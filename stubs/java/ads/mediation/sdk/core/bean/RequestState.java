/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.core.bean;

import mediation.core.ad.base.bean.AdPosition;

/** Where a config's running request has got to in its ad groups. */
public class RequestState extends AdPosition {

    public RequestState(int x, int y) {
        super(x, y);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
