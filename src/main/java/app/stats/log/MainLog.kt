/*
 * Logs under "main": logKey uses the key itself as the event with no payload, while logState
 * always logs a "show" event with the state as a field.
 */
package app.stats.log

import cm.lib.utils.UtilsJson
import cm.lib.utils.UtilsLog
import org.json.JSONObject

object MainLog {
    fun logKey(key: String) {
        UtilsLog.log("main", key, null);
    }

    fun logState(state: String) {
        val json = JSONObject()
        UtilsJson.JsonSerialization(json, "state", state)
        UtilsLog.log("main", "show", json)
    }

}
