/*
 * scanCategory walks external storage depth-first from its root and collects a FileBean for each
 * file whose extension is in the chosen row of EXTENSIONS. It then records their total size under
 * the category number in a shared map. loadSizeMap returns a copy of that map and clearCache
 * empties it. The map is a ConcurrentHashMap, so puts from scans running at the same time can go
 * into it side by side.
 */
package app.main.logic.utils;

import android.os.Environment;

import com.alvaza.cmwifi.bean.spaceclean.FileBean;
import com.alvaza.cmwifi.bean.spaceclean.IFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the files of one space clean category in external storage, by file extension:
 * 0 image, 1 video, 2 apk, 3 audio, 4 other (documents and archives). Hidden folders and the
 * top-level Android folder (app data, and the recycle bin's backups) are skipped.
 */
public class FileScanUtils {
    /**
     * The row index is the category number. Entries are lowercase because isOfType lowercases the
     * extension before comparing.
     */
    private static final String[][] EXTENSIONS = {
            {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"},
            {"mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm"},
            {"apk"},
            {"mp3", "wav", "aac", "flac", "m4a", "ogg", "amr", "wma"},
            {"zip", "rar", "7z", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"}
    };
    /**
     * scanDir on the root runs at depth 0 and stops entering folders once depth reaches 10, so
     * files up to ten folder levels below the root are found and deeper ones are not.
     */
    private static final int MAX_DEPTH = 10;
    /**
     * Size of each category at its last scan, keyed "0".."4".
     */
    private static final Map<String, Long> sSizeMap = new ConcurrentHashMap<>();

    public static List<IFile> scanCategory(int type) {
        List<IFile> files = new ArrayList<>();
        // An out-of-range type returns an empty list and leaves the size map unchanged.
        if (type < 0 || type >= EXTENSIONS.length) {
            return files;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.isDirectory()) {
            scanDir(root, type, files, 0);
        }
        long size = 0;
        for (IFile file : files) {
            size += file.getSize();
        }
        // A later scan of the same type overwrites its entry, and a scan that finds no files
        // records 0.
        sSizeMap.put(String.valueOf(type), size);
        return files;
    }

    /**
     * The sizes of the categories scanned since the last clearCache.
     */
    public static Map<String, Long> loadSizeMap() {
        return new HashMap<>(sSizeMap);
    }

    public static void clearCache() {
        sSizeMap.clear();
    }

    private static void scanDir(File dir, int type, List<IFile> files, int depth) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // depth 0 means a direct child of the storage root, so only the top-level Android
                // folder is skipped; deeper folders named Android are scanned.
                if (depth < MAX_DEPTH && !(depth == 0 && name.equals("Android"))) {
                    scanDir(child, type, files, depth + 1);
                }
            } else if (isOfType(name, type)) {
                files.add(new FileBean(child.getAbsolutePath(), child.length()));
            }
        }
    }

    private static boolean isOfType(String name, int type) {
        // lastIndexOf takes the final extension: "photo.JPG" gives "jpg", which matches type 0,
        // and a name with no dot is never a match.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String candidate : EXTENSIONS[type]) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
