/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper.core;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.LifecycleOwner;

public interface IWallpaperMgr {
    boolean isLiveWallpaperRunning();

    /** The picture the guide page shows. */
    void setPreviewRes(@DrawableRes int res);

    /** Opens the guide page (cm.wallpaper.ui.SetWallpaperActivity). */
    void startSetWallPage(Activity activity);

    /** The listener is removed when the owner is destroyed. */
    void addListener(LifecycleOwner owner, IWallpaperMgrListener listener);
}
