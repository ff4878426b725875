package app.appinfo.junk;

import app.main.logic.core.file.item.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of junk the boost task found (e.g. APK files), with the files of that kind.
 */
public class JunkItem {
    public String title;
    public List<FileItem> items = new ArrayList<>();

    public JunkItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public long getSize() {
        long size = 0;
        for (FileItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Deletes every file of this kind.
     */
    public void delete() {
        for (FileItem item : items) {
            item.delete();
        }
    }
}
