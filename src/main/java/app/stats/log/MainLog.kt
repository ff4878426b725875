package app.stats.log

import cm.lib.utils.UtilsJson
import cm.lib.utils.UtilsLog
import org.json.JSONObject

object MainLog {
    fun logKey(key2: String) {
        UtilsLog.log("main", key2, null);
    }

    /**
     * The state goes in a "state" field of a "show" event, not in the event key.
     */
    fun logState(state: String) {
        val `object` = JSONObject()
        UtilsJson.JsonSerialization(`object`, "state", state)
        UtilsLog.log("main", "show", `object`)
    }

}
