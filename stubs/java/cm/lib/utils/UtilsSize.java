/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import android.content.Context;

/** Conversions between dp and pixels, and the screen size in pixels. */
public class UtilsSize {

    /** Rounded to the nearest pixel, e.g. 60 dp at density 3 gives 180. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rounded to the nearest dp, e.g. 1080 px at density 3 gives 360. */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
