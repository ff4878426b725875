package app.stats.log

import cm.lib.utils.UtilsLog
import org.json.JSONException
import org.json.JSONObject

class WifiLog {
    companion object {
        fun logConnect(status: String, reason: String) {
            val `object` = JSONObject()
            // A failed put is only printed, and the event is still logged with whatever fields
            // were set.
            try {
                `object`.put("status", status)
                `object`.put("reason", reason)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            UtilsLog.log("wifi", "connect", `object`)
        }
    }
}
