/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.utils;

import org.json.JSONObject;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

/** Ad events (request, loaded, impression, click...) of one ad, reported per platform. */
public class MediationReport {

    public static JSONObject buildEvent(String key, String adId, String requestId, String adType, String what) {
        JSONObject json = new JSONObject();
        UtilsJson.JsonSerialization(json, "key", key);
        UtilsJson.JsonSerialization(json, "ad_id", adId);
        UtilsJson.JsonSerialization(json, "request_id", requestId);
        UtilsJson.JsonSerialization(json, "ad_type", adType);
        UtilsJson.JsonSerialization(json, "action", what);
        return json;
    }

    public static void report(String platform, JSONObject json) {
        UtilsLog.log("mediation_report", platform, json);
    }
}
