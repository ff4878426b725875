package app.stats.log

import cm.lib.utils.UtilsLog

object NavigationLog {
    /**
     * The given string becomes the event key under "navigation", with no payload.
     */
    fun logNavigation(string: String) {
        UtilsLog.log("navigation", string, null)
    }
}
