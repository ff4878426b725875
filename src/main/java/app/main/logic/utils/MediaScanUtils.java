package app.main.logic.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to look at a path again, so media queries see a file that was added,
 * restored or deleted there.
 */
public class MediaScanUtils {

    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
