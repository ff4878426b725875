/*
 * Logs the current network type as the "state" event under "move", with a "type" field of "2G",
 * "3G" or "4G".
 */
package app.stats.log

import cm.lib.utils.UtilsJson
import cm.lib.utils.UtilsLog
import cm.lib.utils.UtilsNetwork
import cm.logic.tool.CMApplication
import org.json.JSONObject

object MoveLog {
    fun logNetworkType() {
        val json = JSONObject()
        // Any result other than 2 or 3 is reported as "4G", whatever network type it stands for.
        val state = when (UtilsNetwork.getNetworkType(CMApplication.getApplication())) {
            2 -> {
                "2G"
            }
            3 -> {
                "3G"
            }
            else -> {
                "4G"
            }
        }
        UtilsJson.JsonSerialization(json, "type", state)
        UtilsLog.log("move", "state", json)
    }
}
