/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class UtilsStorage {

    /**
     * Bytes of the internal storage, plus the external storage when it is a card of its own
     * (emulated external storage lives on the internal partition and is counted once).
     */
    public static long getAllStorageTotalSize(Context context) {
        long size = new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        File external = getSeparateExternalStorage();
        if (external != null) {
            size += new StatFs(external.getPath()).getTotalBytes();
        }
        return size;
    }

    /** Free bytes over the same storages as getAllStorageTotalSize. */
    public static long getAllStorageAvailableSize(Context context) {
        long size = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        File external = getSeparateExternalStorage();
        if (external != null) {
            size += new StatFs(external.getPath()).getAvailableBytes();
        }
        return size;
    }

    private static File getSeparateExternalStorage() {
        if (Environment.isExternalStorageEmulated()
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }
}
