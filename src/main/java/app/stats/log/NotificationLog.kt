/*
 * Maps a numeric notification action to an event name and logs it under "notification" with no
 * payload.
 */
package app.stats.log

import cm.lib.utils.UtilsLog

class NotificationLog {
    companion object {
        fun logNotification(action: Int) {
            // Action 2 logs "connect", and an unknown action such as 5 is still logged, with an
            // empty event name.
            val key = when (action) {
                3 -> {
                    "open"
                }
                2 -> {
                    "connect"
                }
                1 -> {
                    "acceleration"
                }
                else -> {
                    ""
                }
            }
            UtilsLog.log("notification", key, null)
        }
    }
}
