/*
 * Logs the given action as an event under "video" with no payload.
 */
package app.stats.log

import cm.lib.utils.UtilsLog

object VideoLog {
    fun logAction(action: String) {
        UtilsLog.log("video", action, null)
    }
}
