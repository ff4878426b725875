/*
 * Presents the recycle bin and a space-clean view to listeners. It builds day groups of recycled
 * files from FileCacheDb on a pool thread, tracks which groups and files are selected, and deletes
 * or restores the selected files, reporting each result through notifyListener. Category work goes
 * to a SpaceCleanMgr created in init, whose events return through modelCallback and are relayed to
 * listeners. Public fields hold the shared state: selectedCount against groups.size() decides
 * allSelected, while anySelected and totalSize follow the model's type-based selection. Without
 * init the model-backed methods return empty values or do nothing, and loadGroups must precede
 * cleanSelected and restoreSelected.
 */
package app.clean.recycle;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.lib.utils.UtilsFile;
import cm.logic.utils.DateUtil;

import com.alvaza.cmwifi.HApplication;
import com.alvaza.cmwifi.bean.spaceclean.FileBean;
import com.alvaza.cmwifi.bean.spaceclean.IFile;
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean;

import app.wifi.core.logic.AppContext;
import app.main.logic.utils.FileCacheDb;
import app.main.logic.utils.MediaScanUtils;
import app.storage.info.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Listeners are RecycleListener instances kept by the CMObserver base; every notification in this
 * class goes through notifyListener.
 */
public class RecyclePresenter extends CMObserver<RecycleListener> implements RecycleMgr {

    /**
     * Runs loading, deleting and restoring off the caller's thread; it stays null until the first
     * loadGroups.
     */
    public ICMThreadPool threadPool;
    /**
     * Day groups from the last loadGroups. They are filled and trimmed on the pool thread and read
     * by listeners, getSelectedTotal and recountSelected.
     */
    public List<RecycleGroupBean> groups;
    /**
     * Selected size for type 0 only: toggleGroupItem sets it from the model and onFilesRemoved
     * reduces it.
     */
    public long totalSize;
    public boolean allSelected;

    /**
     * Number of selected groups, compared with groups.size() to derive allSelected, so it must
     * stay in step with the groups' own flags.
     */
    public int selectedCount;

    @Override
    public boolean isAllSelected() {
        return allSelected;
    }

    public RecyclePresenter() {
        groups = new ArrayList<>();
        totalSize = 0;
    }

    /**
     * Created in init; the methods that forward to it check for null first and fall back to empty
     * results or no-ops.
     */
    public SpaceCleanMgr model;
    public StorageInfo storageInfo;
    /**
     * Whether the model has a selection, as last reported by the callback or set by
     * setGroupSelected, deselectGroup and backupOrDeleteFiles; hasSelected returns it.
     */
    public boolean anySelected;

    @Override
    public List<RecycleGroupBean> getGroups() {
        return groups;
    }


    @Override
    public void toggleAllSelected() {
        // The flag flips first even when there are no groups; in that case only the count is reset
        // and listeners are not told.
        allSelected = !allSelected;
        if (groups == null || groups.isEmpty()) {
            selectedCount = 0;
        } else {
            for (RecycleGroupBean group : groups) {
                group.setSelect(allSelected);
                group.changeChildSelectState(allSelected);
            }
            // Selecting all marks every group, so the count equals groups.size(): three groups
            // give 3, which keeps the comparison in toggleGroup consistent.
            selectedCount = allSelected ? groups.size() : 0;
            notifyListener(listener -> listener.onGroupsUpdated(groups, allSelected));
        }
    }


    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void loadGroups() {
        // The pool is created only here. cleanSelected and restoreSelected call threadPool
        // directly, so loadGroups must have run before either of them.
        if (threadPool == null) {
            threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        }
        // State is reset inside onRun on the pool thread, and listeners hear of the new groups
        // only in onComplete.
        threadPool.run(new ICMThreadPoolListener() {
            @Override
            public void onRun() {
                allSelected = false;
                selectedCount = 0;
                groups.clear();
                // One group per day for the last seven days
                for (int i = 0; i < 7; i++) {
                    RecycleGroupBean dayGroup = new RecycleGroupBean();
                    long todayZero = DateUtil.getTimeMillisForToday(0, 0, 0);
                    // Subtracts i whole days from today's midnight: i = 2 gives 172,800,000 ms
                    // earlier. The int product peaks at 518,400,000 for i = 6, within int range.
                    long time = todayZero - i * 24 * 60 * 60 * 1000;
                    List<FileBean> files = FileCacheDb.queryByDate(time);
                    // A null or empty day adds no group, so groups can hold fewer than seven
                    // entries, or none.
                    if (files != null) {
                        if (files.size() > 0) {
                            dayGroup.setDate(DateUtil.getDayString(time));
                            dayGroup.getList().addAll(files);
                            dayGroup.setSelect(false);
                            groups.add(dayGroup);
                        }
                    }
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
                notifyListener(listener -> listener.onGroupsUpdated(groups, allSelected));
            }
        });
    }


    @Override
    public void toggleGroupItem(int type, int childPosition) {
        if (model == null) {
            return;
        }
        // Flips one file in the model, then reads back the selected size for that whole type.
        model.toggleSelect(type, childPosition);
        long size = model.getSelectedSize(type);
        // Only type 0 updates totalSize. Every type still sends its own selected size to
        // listeners.
        if (type == 0) {
            totalSize = size;
        }
        notifyListener(noticeListener -> noticeListener.onTotalSizeChanged(size));

    }

    /**
     * Builds a fresh map with keys 0 to 4, each holding an empty list, without consulting the
     * model.
     */
    @Override public WeakHashMap<Integer, List<IFile>> getFileMap() {
        WeakHashMap<Integer, List<IFile>> map = new WeakHashMap<>();
        for (int i = 0; i < 5; i++) {
            map.put(i, new ArrayList<>());
        }
        return map;
    }

    /**
     * Registered with the model in init. It relays model events to this presenter's listeners and
     * updates anySelected and totalSize along the way.
     */
    public SpaceCleanListener modelCallback = new SpaceCleanListener() {

        @Override
        public void onAllSelectChanged(boolean allSelect) {
            super.onAllSelectChanged(allSelect);
            anySelected = allSelect;
            notifyListener(noticeListener -> noticeListener.onAllSelectChanged(allSelect));
        }

        @Override
        public void onFilesLoaded(WeakHashMap<Integer, List<IFile>> map) {
            super.onFilesLoaded(map);
            notifyListener(noticeListener -> noticeListener.onFilesLoaded(map));
        }

        @Override
        public void onFilesRemoved(int type, long sizeRemoved) {
            super.onFilesRemoved(type, sizeRemoved);
            // Only type 0 removals shrink totalSize, matching toggleGroupItem, which sets it only
            // for type 0; the removed size is still reported for every type.
            if (type == 0) {
                totalSize -= sizeRemoved;
            }
            notifyListener(noticeListener -> noticeListener.onSizeChanged(sizeRemoved));
        }

    };

    @Override
    public long getSelectedTotal() {
        // Adds each group's selected size; the result is 0 when groups is null or empty.
        long size = 0;
        if (groups != null && !groups.isEmpty()) {
            for (RecycleGroupBean group : groups) {
                size += group.getSelectSize();
            }
        }
        return size;
    }


    @Override
    public void deselectGroup(int type) {
        // Clears the flag before delegating, so listeners receive the type's selected size after
        // all its files are unselected.
        anySelected = false;
        setGroupSelected(type, anySelected);
    }

    @Override
    public void toggleGroup(RecycleGroupBean group) {
        // Flips the group and its children and moves selectedCount by one. allSelected turns true
        // only when the count reaches groups.size(), as on the third of three groups; no listener
        // is notified here.
        boolean select = !group.isSelect();
        group.setSelect(select);
        group.changeChildSelectState(select);
        selectedCount += select ? 1 : -1;
        allSelected = groups != null && selectedCount == groups.size();
    }

    @Override
    public void clearData() {
        if (model != null) {
            model.clearData();
        }
    }

    @Override public List<IFile> getAudioList() {
        if (model == null) {
            return new ArrayList<>();
        }
        return model.getAudioList();
    }

    @Override public List<IFile> getVideoList() {
        if (model == null) {
            return new ArrayList<>();
        }
        return model.getVideoList();
    }

    /**
     * loadData sends this when there is no model: five empty lists under keys 0 to 4, the same
     * shape getFileMap builds.
     */
    public final WeakHashMap<Integer, List<IFile>> emptyCategoryMap() {
        WeakHashMap<Integer, List<IFile>> emptyMap = new WeakHashMap<>();
        emptyMap.put(0, new ArrayList<>());
        emptyMap.put(1, new ArrayList<>());
        emptyMap.put(2, new ArrayList<>());
        emptyMap.put(3, new ArrayList<>());
        emptyMap.put(4, new ArrayList<>());
        return emptyMap;
    }

    @Override public List<IFile> getImageList() {
        if (model == null) {
            return new ArrayList<>();
        }
        return model.getImageList();
    }

    @Override public long getCategorySize(int position) {
        if (model == null) {
            return 0L;
        }
        return model.getCategorySize(position);
    }

    @Override public List<IFile> getApkList() {
        if (model == null) {
            return new ArrayList<>();
        }
        return model.getApkList();
    }

    @Override
    public void init() {
        // modelCallback is registered right after the model is created, so load and remove events
        // from it reach this presenter.
        model = AppContext.getInstance().createInstance(SpaceCleanMgr.class);
        model.addListener(modelCallback);
        storageInfo = AppContext.getInstance().createInstance(StorageInfo.class);
    }

    @Override public List<IFile> getOtherList() {
        if (model == null) {
            return new ArrayList<>();
        }
        return model.getOtherList();
    }

    @Override
    public void loadData() {
        // With a model, results arrive later through modelCallback.onFilesLoaded; without one,
        // listeners get the empty five-key map at once.
        if (model != null) {
            model.loadData();
        } else {
            WeakHashMap<Integer, List<IFile>> emptyMap = emptyCategoryMap();
            notifyListener(noticeListener -> noticeListener.onFilesLoaded(emptyMap));

        }
    }


    @Override
    public void setGroupSelected(int type, boolean selected) {
        if (model != null) {
            // Marks every file of the type, then reports the model's new selected size for it; a
            // null list leaves anySelected unchanged and sends nothing.
            List<IFile> files = model.getFilesByType(type);
            if (files != null) {
                // The model changes its lists under its own lock.
                synchronized (model) {
                    for (IFile file : files) {
                        file.setSelect(selected);
                    }
                }
                anySelected = selected;
                notifyListener(noticeListener -> noticeListener.onTotalSizeChanged(model.getSelectedSize(type)));
            }
        }
    }

    @Override
    public void backupOrDeleteFiles(int type) {
        if (model == null) {
            return;
        }
        // The flag is cleared before the model call; any removals the model reports arrive through
        // modelCallback.onFilesRemoved.
        anySelected = false;
        model.backupOrDeleteFiles(type);
    }

    @Override
    public float getRatio(long part, long total) {
        if (storageInfo == null) {
            return 0.005f;
        }
        // Returns part / total with a floor of 0.005: 1 of 1000 gives 0.001, raised to 0.005.
        // Without storageInfo the floor itself is returned.
        return Math.max(((float) part / total), 0.005f);
    }

    @Override
    public boolean hasSelected() {
        return anySelected;
    }


    @Override
    public void cleanSelected() {
        // On the pool thread, deletes the recycled copy at getDeletePath for each selected file.
        // Only a successful delete removes the file from the cache database, its group and the
        // list, and any group left empty is dropped.
        threadPool.run(new ICMThreadPoolListener() {
            @Override
            public void onRun() {
                try {
                    if (groups != null) {
                        if (groups.size() > 0) {
                            try {
                                Iterator<RecycleGroupBean> groupIt = groups.iterator();
                                while (groupIt.hasNext()) {
                                    RecycleGroupBean group = groupIt.next();
                                    Iterator<IFile> itr = group.getList().iterator();
                                    while (itr.hasNext()) {
                                        IFile file = itr.next();
                                        if (file.isSelect()) {
                                            boolean isSuccess = UtilsFile.delete(file.getDeletePath(), false);
                                            if (isSuccess) {
                                                // The cast holds because the groups were filled from
                                                // queryByDate, which returns FileBean lists.
                                                FileCacheDb.remove((FileBean) file);
                                                group.removeChild(file);
                                                // Removing through the iterator keeps the walk
                                                // valid; removing from the list directly would make
                                                // the next call to next throw
                                                // ConcurrentModificationException.
                                                itr.remove();
                                            }
                                        }
                                    }
                                    if (group.getList().size() <= 0) {
                                        groupIt.remove();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Groups that the pass removed no longer count as selected.
                recountSelected();
                // Listeners get onGroupsLoaded here, not onGroupsUpdated as after loadGroups.
                notifyListener(listener -> listener.onGroupsLoaded(groups));

            }
        });
    }

    @Override
    public synchronized void restoreSelected() {
        threadPool.run(new ICMThreadPoolListener() {
            @Override
            public void onRun() {
                try {
                    if (groups != null) {
                        if (groups.size() > 0) {
                            Iterator<RecycleGroupBean> groupIt = groups.iterator();
                            while (groupIt.hasNext()) {
                                RecycleGroupBean group = groupIt.next();
                                Iterator<IFile> itr = group.getList().iterator();
                                while (itr.hasNext()) {
                                    IFile file = itr.next();
                                    if (file.isSelect()) {
                                        // Copy the file back to its original path before dropping the recycled copy
                                        boolean isSuccess =
                                                UtilsFile.copyFile(file.getDeletePath(), file.getPath());
                                        if (isSuccess) {
                                            UtilsFile.delete(file.getDeletePath(), false);
                                            FileCacheDb.remove((FileBean) file);
                                            group.removeChild(file);
                                            itr.remove();
                                            MediaScanUtils.scanFile(HApplication.getContext(), file.getPath());
                                        }
                                    }
                                }
                                if (group.getList().size() <= 0) {
                                    groupIt.remove();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                recountSelected();
                // After the changed groups are reported, loadData reloads the model's data, or
                // sends the empty map when there is no model.
                notifyListener(listener -> listener.onGroupsChanged(groups));
                loadData();
            }
        });
    }

    /**
     * Counts the groups still selected, e.g. after a pass removed some.
     */
    private void recountSelected() {
        selectedCount = 0;
        for (RecycleGroupBean group : groups) {
            if (group.isSelect()) {
                selectedCount++;
            }
        }
    }
}
