/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

/** Key-value store of the application; the stand-in keeps it in UtilsSp's shared preferences. */
public class UtilsMMkv {

    public static String getString(String key, String defValue) {
        return UtilsSp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        UtilsSp.putString(key, value);
    }
}
