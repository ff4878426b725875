/*
 * Logs the given key as an event under "wallpaper" with no payload.
 */
package app.stats.log

import cm.lib.utils.UtilsLog

object WallpaperLog {

    fun logWallpaper(key: String) {
        UtilsLog.log("wallpaper", key, null)
    }
}
