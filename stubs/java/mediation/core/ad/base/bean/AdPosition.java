/* Stand-in for the ad mediation SDK's base beans (mediation.core.ad.base, not available): only what the app calls. */
package mediation.core.ad.base.bean;

/** A position in a config's ad groups: x is the item within a group, y the group. */
public class AdPosition {
    protected int x;
    protected int y;

    public AdPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
