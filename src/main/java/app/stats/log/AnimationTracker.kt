/*
 * Logs "show" and "finish" events under "animation" with a payload of {"type": name}. A numeric
 * animation type is first mapped to a name, and codes without a name produce no event at all.
 */
package app.stats.log

import android.text.TextUtils
import cm.lib.utils.UtilsLog
import org.json.JSONException
import org.json.JSONObject

class AnimationTracker {
    companion object {
        @JvmStatic
        fun reportShow(type: Int) {
            val name = typeName(type)
            // For example, type 2 logs {"type":"Cool"}, while type 12 maps to "" and nothing is
            // logged.
            if (TextUtils.isEmpty(name)) {
                return
            }
            val json = JSONObject()
            try {
                json.put("type", name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            UtilsLog.log("animation", "show", json)
        }

        @JvmStatic
        fun reportFinish(type: Int) {
            val name = typeName(type)
            if (TextUtils.isEmpty(name)) {
                return
            }
            val json = JSONObject()
            try {
                json.put("type", name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            UtilsLog.log("animation", "finish", json)
        }

        /**
         * Only 0, 1, 2, 11, 13 and 14 have names; every other code returns the empty string.
         */
        private fun typeName(animType: Int): String {
            when (animType) {
                0 -> return "Clear"
                1 -> return "boost"
                2 -> return "Cool"
                11 -> return "Acceleration"
                13 -> return "Velocity"
                14 -> return "Rubbing"
            }
            return ""
        }
    }
}
