/*
 * Declares the space-clean manager: five category lists, loading, per-item toggling, selected and
 * cached sizes, clearing, and backing up or deleting a category's selection, observed by
 * SpaceCleanListener.
 */
package app.clean.recycle;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.alvaza.cmwifi.bean.spaceclean.IFile;

import java.util.List;

public interface SpaceCleanMgr extends ICMMgr, ICMObserver<SpaceCleanListener> {
	
	void backupOrDeleteFiles(int fileType);
	
	List<IFile> getAudioList();
	
	List<IFile> getVideoList();
	
	List<IFile> getImageList();
	
	List<IFile> getApkList();
	
	List<IFile> getOtherList();
	
	void loadData();
	
	long getSelectedSize(int category);
	
	void toggleSelect(int category, int index);
	
	void clearData();
	
	long getCategorySize(int category);
	
	List<IFile> getFilesByType(int category);
	
}
