/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

import org.json.JSONException;
import org.json.JSONObject;

import cm.lib.utils.UtilsLog;

/** Logs of the scene alerts and pages. */
public class SceneLog {
    private static final String TAG = "scene";

    /** where: the part tapped, e.g. "button" or "icon". */
    public static void alertClick(String scene, boolean adLoaded, String where) {
        log(TAG, "alert_click", "scene", scene, "ad_loaded", String.valueOf(adLoaded), "where", where);
    }

    public static void alertShow(String scene, String trigger) {
        log(TAG, "alert_show", "scene", scene, "trigger", trigger);
    }

    /** where: how it closed, e.g. "close". */
    public static void alertClose(String scene, String where) {
        log(TAG, "alert_close", "scene", scene, "where", where);
    }

    /** The user went on from the alert into the app. */
    public static void alertJump(String scene) {
        log(TAG, "alert_jump", "scene", scene);
    }

    /** Logs the key with the name / value pairs as one JSON object. */
    static void log(String tag, String key, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UtilsLog.log(tag, key, json);
    }
}
