package app.stats.log

import cm.lib.utils.UtilsLog

object NavigationLog {
    /**
     * The given key becomes the event under "navigation", with no payload.
     */
    fun logNavigation(key: String) {
        UtilsLog.log("navigation", key, null)
    }
}
