/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper;

import cm.wallpaper.core.IWallpaperMgr;
import cm.wallpaper.core.WallpaperMgr;

public class CMWallpaperFactory {
    private static final CMWallpaperFactory sInstance = new CMWallpaperFactory();
    private IWallpaperMgr mWallpaperMgr;

    public static CMWallpaperFactory getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createInstance(Class<T> clazz) {
        if (clazz == IWallpaperMgr.class) {
            if (mWallpaperMgr == null) {
                mWallpaperMgr = new WallpaperMgr();
            }
            return (T) mWallpaperMgr;
        }
        throw new IllegalArgumentException("no implementation for " + clazz);
    }
}
