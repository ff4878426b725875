/*
 * Declares the recycle-bin manager: loading groups and files, selecting by group, item or all, and
 * cleaning, restoring, backing up or deleting the selection, along with size and ratio queries.
 * Through ICMObserver it takes RecycleListener observers, whose callbacks carry the matching
 * group, size and file data.
 */
package app.clean.recycle;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.alvaza.cmwifi.bean.spaceclean.IFile;
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean;

import java.util.List;
import java.util.WeakHashMap;

public interface RecycleMgr extends ICMMgr, ICMObserver<RecycleListener> {
	
	public List<RecycleGroupBean> getGroups();
	
	public void backupOrDeleteFiles(int type);
	
	public void deselectGroup(int type);
	
	public long getTotalSize();
	
	void init();
	
	void loadData();
	
	void cleanSelected();
	
	float getRatio(long part, long total);
	
	void toggleGroup(RecycleGroupBean groupBean);
	
	void clearData();
	
	void toggleAllSelected();
	
	void setGroupSelected(int type, boolean isSelected);
	
	List<IFile> getAudioList();
	
	List<IFile> getVideoList();
	
	List<IFile> getImageList();
	
	List<IFile> getApkList();
	
	List<IFile> getOtherList();
	
	/**
	 * Returns the same type that RecycleListener.onFilesLoaded receives, a WeakHashMap from
	 * category to file list.
	 */
	WeakHashMap<Integer, List<IFile>> getFileMap();
	
	/**
	 * The first argument is the file category and the second is the item position within that
	 * category.
	 */
	void toggleGroupItem(int type, int itemPosition);
	
	long getSelectedTotal();
	
	boolean isAllSelected();
	
	void loadGroups();
	
	void restoreSelected();
	
	boolean hasSelected();
	
	long getCategorySize(int fileType);
}
