package app.main.logic.core.file.item;

import android.graphics.drawable.Drawable;

/**
 * Keeps the name and size that the scan sets; subclasses say what delete removes.
 */
public abstract class BaseFileItem implements FileItem {
    public String name;
    public long size;

    /**
     * No icon unless a subclass has one.
     */
    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
