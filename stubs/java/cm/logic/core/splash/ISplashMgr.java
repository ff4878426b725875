/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic.core.splash;

import android.content.Intent;

/**
 * The SDK's splash manager: it may bring the splash back when the app returns to the foreground
 * (a "hot start"), and it tells the splash whether an intent was such a return.
 */
public interface ISplashMgr {
    /**
     * @return true when the intent is a hot-start splash: the splash only finishes, so the user
     * gets back to the page they left.
     */
    boolean dealIntent(Intent intent);

    /** Allows or forbids the hot-start splash. */
    void setEnable(boolean enable);
}
