package com.alvaza.cmwifi.bean.spaceclean;

/**
 * A scanned file; FileCacheDb stores it once it is moved to the recycle bin.
 */
public class FileBean implements IFile {
    public String path;
    public long size;
    public boolean select;
    /** Path of the backup copy, set when the file is recycled. */
    public String deletePath;
    /** Start of the day the file was recycled, in ms. */
    public long deleteDate;

    public FileBean(String path, long size) {
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    @Override
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getDeletePath() {
        return deletePath;
    }

    @Override
    public void setDeletePath(String deletePath) {
        this.deletePath = deletePath;
    }

    public long getDeleteDate() {
        return deleteDate;
    }

    @Override
    public void setDeleteDate(long deleteDate) {
        this.deleteDate = deleteDate;
    }
}
