/*
 * Logs the given key as an event under "velocity" with no payload.
 */
package app.stats.log

import cm.lib.utils.UtilsLog

object VelocityLog {
    fun logVelocity(key: String) {
        UtilsLog.log("velocity", key, null)
    }
}
