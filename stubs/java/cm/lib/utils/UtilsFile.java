/* Stand-in for the maker's cm.lib core library SDK (not available): only what the app calls. */
package cm.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilsFile {

    /**
     * Deletes a file, or a folder with everything in it. With keepRoot a folder itself stays and
     * only its content goes. Returns true when nothing is left to delete (a missing file counts),
     * false when the path is empty or something could not be deleted.
     */
    public static boolean delete(String path, boolean keepRoot) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return deleteFile(file, keepRoot);
    }

    private static boolean deleteFile(File file, boolean keepRoot) {
        boolean result = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                result &= deleteFile(child, false);
            }
        }
        if (!keepRoot) {
            result &= file.delete();
        }
        return result;
    }

    /**
     * Copies one file, creating the target's folders; an existing target is overwritten.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The name a copy of the file gets in another folder: its own name, led by a hash of its
     * folder so that files of the same name from two folders do not overwrite each other.
     */
    public static String getTargetName(String path) {
        File file = new File(path);
        String parent = file.getParent() == null ? "" : file.getParent();
        return Integer.toHexString(parent.hashCode()) + "_" + file.getName();
    }
}
