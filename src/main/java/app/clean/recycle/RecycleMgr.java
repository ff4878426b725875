package app.clean.recycle;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.alvaza.cmwifi.bean.spaceclean.IFile;
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Declares group selection, cleaning and per-category file access; events go to RecycleListener.
 */
public interface RecycleMgr extends ICMMgr, ICMObserver<RecycleListener> {
	
	public List<RecycleGroupBean> getGroups();
	
	public void selectGroup(int index);
	
	public void removeGroup(int index);
	
	public long getTotalSize();
	
	void init();
	
	void loadData();
	
	void cleanSelected();
	
	/**
	 * Takes a part size and a total size.
	 */
	float getRatio(long totalSize, long totalSizeSum);
	
	void toggleGroup(RecycleGroupBean groupBean);
	
	void clearData();
	
	void refresh();
	
	void setGroupSelected(int groupPos, boolean isSelected);
	
	List<IFile> getAudioList();
	
	List<IFile> getVideoList();
	
	List<IFile> getImageList();
	
	List<IFile> getApkList();
	
	List<IFile> getOtherList();
	
	WeakHashMap<Integer, List<IFile>> getFileMap();
	
	/**
	 * The first argument is the group position and the second is the item position within that
	 * group.
	 */
	void toggleGroupItem(int groupPosition, int itemPosition);
	
	long getSelectedTotal();
	
	boolean isAllSelected();
	
	void selectAll();
	
	void clearSelection();
	
	boolean hasSelected();
	
	long getCategorySize(int fileType);
}
