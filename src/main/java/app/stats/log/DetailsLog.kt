/*
 * Logs events under "details": "show" with no payload, "dialog" with action and type fields, and
 * "click" with a type field.
 */
package app.stats.log

import cm.lib.utils.UtilsJson
import cm.lib.utils.UtilsLog
import org.json.JSONObject

object DetailsLog {
    fun logShow() {
        UtilsLog.log("details", "show", null)
    }

    fun logDialog(action: String, type: String) {
        val json = JSONObject()
        // Both fields go into one JSONObject, so a dialog event carries action and type together.
        UtilsJson.JsonSerialization(json, "action", action)
        UtilsJson.JsonSerialization(json, "type", type)
        UtilsLog.log("details", "dialog", json)
    }

    fun logClick(type: String) {
        val json = JSONObject()
        UtilsJson.JsonSerialization(json, "type", type)
        UtilsLog.log("details", "click", json)
    }
}
