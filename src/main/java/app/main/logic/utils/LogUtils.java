package app.main.logic.utils;

import android.util.Log;

/**
 * Debug log lines of the clean code.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
