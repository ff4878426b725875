/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import android.util.Log;

import org.json.JSONObject;

/** Statistics events: a key, an action and optional JSON detail, written to the log. */
public class UtilsLog {
    private static final String TAG = "UtilsLog";

    public static void log(String key, String action, JSONObject json) {
        Log.i(TAG, key + " " + action + (json == null ? "" : " " + json));
    }
}
