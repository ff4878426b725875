/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class ScreenUtils {

    /** Paints the status bar in the colour resource. */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
