/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.utils;

import org.json.JSONObject;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

/** Logs why a show of a key did or did not happen. */
public class MediationLog {

    public static void logShow(String key, boolean success, String msg) {
        UtilsLog.log("mediation", "show", json("key", key, "success", success, "msg", msg));
    }

    public static void logShowResult(String key, boolean success, String msg, String platform, String adType, String error) {
        UtilsLog.log("mediation", "show_result", json("key", key, "success", success, "msg", msg,
                "platform", platform, "ad_type", adType, "error", error));
    }

    /** The name / value pairs as one JSON object; a null value leaves its name out. */
    static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            UtilsJson.JsonSerialization(json, (String) pairs[i], pairs[i + 1]);
        }
        return json;
    }
}
