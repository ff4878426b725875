/*
 * Logs a "connect" event under "wifi" with the status and reason as JSON fields.
 */
package app.stats.log

import cm.lib.utils.UtilsLog
import org.json.JSONException
import org.json.JSONObject

class WifiLog {
    companion object {
        fun logConnect(status: String, reason: String) {
            val json = JSONObject()
            // A JSONException is only printed, and the event is still logged with whichever fields
            // were added before it.
            try {
                json.put("status", status)
                json.put("reason", reason)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            UtilsLog.log("wifi", "connect", json)
        }
    }
}
