/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper;

import cm.wallpaper.core.IWallpaperMgr;
import cm.wallpaper.core.WallpaperMgr;

public class CMWallpaperFactory {
    private static final CMWallpaperFactory sInstance = new CMWallpaperFactory();
    private final IWallpaperMgr mWallpaperMgr = new WallpaperMgr();

    public static CMWallpaperFactory getInstance() {
        return sInstance;
    }

    public <T> T createInstance(Class<T> clazz) {
        if (clazz == IWallpaperMgr.class) {
            return clazz.cast(mWallpaperMgr);
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
