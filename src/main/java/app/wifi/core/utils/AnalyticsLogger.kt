package app.wifi.core.utils

import android.content.Context
import cm.lib.utils.UtilsLog
import org.json.JSONObject

/**
 * Page and ad events; the ad events carry the ad key.
 */
object AnalyticsLogger {
    @JvmStatic
    fun logEvent(context: Context, event: String) {
        UtilsLog.log(context.javaClass.simpleName, event, null)
    }

    @JvmStatic
    fun logAdEvent(adKey: String, event: String) {
        val json = JSONObject()
        json.put("key", adKey)
        UtilsLog.log("ad", event, json)
    }
}
