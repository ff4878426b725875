package app.stats.log

import cm.lib.utils.UtilsLog

object VelocityLog {
    /**
     * The given key becomes the event under "velocity", with no payload.
     */
    fun logVelocity(key2: String) {
        UtilsLog.log("velocity", key2, null)
    }
}
