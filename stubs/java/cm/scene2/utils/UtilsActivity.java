/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UtilsActivity {

    /**
     * Starts the activity and reports whether it could; a context that is no activity starts it in
     * a new task.
     */
    public static boolean startActivitySafe(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
