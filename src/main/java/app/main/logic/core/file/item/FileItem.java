package app.main.logic.core.file.item;

import android.graphics.drawable.Drawable;

/**
 * A found file, or group of files, that can be shown with its name, icon and size and deleted.
 */
public interface FileItem {

    void delete();

    /**
     * May be null when there is no icon to show.
     */
    Drawable getIcon();

    String getName();

    long getSize();
}
