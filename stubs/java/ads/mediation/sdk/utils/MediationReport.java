/* Stand-in for the ad mediation SDK (ads.mediation.sdk, not available): only what the app calls. */
package ads.mediation.sdk.utils;

import org.json.JSONObject;

import cm.lib.utils.UtilsLog;

/** Ad events (request, loaded, impression, click...) of one ad, reported per platform. */
public class MediationReport {

    public static JSONObject buildEvent(String key, String adId, String requestId, String adType, String what) {
        return MediationLog.json("key", key, "ad_id", adId, "request_id", requestId, "ad_type", adType, "action", what);
    }

    public static void report(String platform, JSONObject json) {
        UtilsLog.log("mediation_report", platform, json);
    }
}
