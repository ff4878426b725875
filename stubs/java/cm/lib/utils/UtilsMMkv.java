/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cm.logic.tool.CMApplication;

/** Key-value store of the application, kept in shared preferences. */
public class UtilsMMkv {
    private static final String NAME = "cm_mmkv";

    private static SharedPreferences getSp() {
        return CMApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}
