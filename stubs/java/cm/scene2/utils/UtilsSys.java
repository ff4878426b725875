/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

import android.content.Context;

import cm.lib.utils.UtilsApp;

public class UtilsSys {

    /** The installed app's label; the package name itself when the app is not installed. */
    public static String getAppName(Context context, String packageName) {
        return UtilsApp.getAppName(context, packageName);
    }
}
