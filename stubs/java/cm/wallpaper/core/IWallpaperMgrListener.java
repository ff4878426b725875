/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper.core;

import android.content.Context;

public interface IWallpaperMgrListener {
    /** The user set the live wallpaper. */
    void onSuccess();

    /** The guide page is done (set or skipped) and hands back to the app. */
    void onJump(Context context);
}
