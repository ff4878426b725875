/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic.utils;

import android.content.Context;
import android.widget.Toast;

import cm.logic.tool.CMApplication;

public class ToastUtils {
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Short toast on the application context. */
    public static void show(String text) {
        showShortToast(CMApplication.getApplication(), text);
    }
}
