/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic.core.splash;

import android.content.Intent;

/**
 * The stand-in starts no hot-start splash itself; it recognises the SDK's hot-start intent
 * (boolean extra "hot_start") while the hot-start splash is enabled.
 */
public class SplashMgr implements ISplashMgr {
    private boolean mEnable = true;

    @Override
    public boolean dealIntent(Intent intent) {
        return mEnable && intent != null && intent.getBooleanExtra("hot_start", false);
    }

    @Override
    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}
