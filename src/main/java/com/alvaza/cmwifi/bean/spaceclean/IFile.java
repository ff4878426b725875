package com.alvaza.cmwifi.bean.spaceclean;

/**
 * One file in the space clean lists and the recycle bin: its path, size and selection, and once
 * recycled the path of its backup copy and the day it was recycled.
 */
public interface IFile {

    boolean isSelect();

    void setSelect(boolean select);

    String getPath();

    long getSize();

    String getDeletePath();

    void setDeletePath(String deletePath);

    void setDeleteDate(long deleteDate);
}
