package com.alvaza.cmwifi.bean.spaceclean;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the recycle bin: the date text and the files recycled that day.
 */
public class RecycleGroupBean {
    public String date;
    public boolean select;
    public List<IFile> list = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The live list, so callers can add to it or remove through its iterator.
     */
    public List<IFile> getList() {
        return list;
    }

    public void changeChildSelectState(boolean select) {
        for (IFile file : list) {
            file.setSelect(select);
        }
    }

    /**
     * Sum of the sizes of the selected files.
     */
    public long getSelectSize() {
        long size = 0;
        for (IFile file : list) {
            if (file.isSelect()) {
                size += file.getSize();
            }
        }
        return size;
    }

    /**
     * Sum of the sizes of all files.
     */
    public long getTotalSize() {
        long size = 0;
        for (IFile file : list) {
            size += file.getSize();
        }
        return size;
    }

    /**
     * Takes a handled file out of the group's selection. The caller removes it from the list
     * through the list's iterator (RecyclePresenter), so this method leaves the list as it is;
     * a group left with no selected file is no longer selected.
     */
    public void removeChild(IFile child) {
        child.setSelect(false);
        for (IFile file : list) {
            if (file.isSelect()) {
                return;
            }
        }
        select = false;
    }
}
