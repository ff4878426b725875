/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

/** Logs of the charging screen; where: which screen, e.g. "in". */
public class PowerLog {
    private static final String TAG = "power";

    public static void showLog(String where) {
        SceneLog.log(TAG, "show", "where", where);
    }

    public static void clickLog(String where) {
        SceneLog.log(TAG, "click", "where", where);
    }
}
