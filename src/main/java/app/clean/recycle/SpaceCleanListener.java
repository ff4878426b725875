/*
 * Empty callbacks for space-clean events: select-all changes, loaded category files, a category's
 * removed files with their byte total, and generic changes.
 */
package app.clean.recycle;

import com.alvaza.cmwifi.bean.spaceclean.IFile;

import java.util.List;
import java.util.WeakHashMap;

public class SpaceCleanListener {
	public void onAllSelectChanged(boolean isAllSelect) {
	}
	
	public void onFilesLoaded(WeakHashMap<Integer, List<IFile>> fileListWeakHashMap) {
	}
	
	public void onFilesRemoved(int type, long totalSize) {
	}
	
	public void onChanged() {
	
	}
}
