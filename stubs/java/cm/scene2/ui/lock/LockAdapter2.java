/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.ui.lock;

/** The lock-screen news list of the SDK; the app only sets whether it mixes in native ads. */
public class LockAdapter2 {
    public static boolean isNativeAdEnable = false;
}
