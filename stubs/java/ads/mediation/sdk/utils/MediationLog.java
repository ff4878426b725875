/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.utils;

import org.json.JSONObject;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

/** Logs why a show of a key did or did not happen. */
public class MediationLog {

    public static void logShow(String key, boolean success, String msg) {
        JSONObject json = new JSONObject();
        UtilsJson.JsonSerialization(json, "key", key);
        UtilsJson.JsonSerialization(json, "success", success);
        UtilsJson.JsonSerialization(json, "msg", msg);
        UtilsLog.log("mediation", "show", json);
    }

    public static void logShowResult(String key, boolean success, String msg, String platform, String adType, String error) {
        JSONObject json = new JSONObject();
        UtilsJson.JsonSerialization(json, "key", key);
        UtilsJson.JsonSerialization(json, "success", success);
        UtilsJson.JsonSerialization(json, "msg", msg);
        UtilsJson.JsonSerialization(json, "platform", platform);
        UtilsJson.JsonSerialization(json, "ad_type", adType);
        UtilsJson.JsonSerialization(json, "error", error);
        UtilsLog.log("mediation", "show_result", json);
    }
}
