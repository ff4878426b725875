/*
 * Empty callbacks for recycle-bin events: updated, loaded or changed group lists, selected and
 * total sizes, the select-all state and loaded files. Each default does nothing, so a subclass
 * overrides only the events it needs.
 */
package app.clean.recycle;

import com.alvaza.cmwifi.bean.spaceclean.IFile;
import com.alvaza.cmwifi.bean.spaceclean.RecycleGroupBean;

import java.util.List;
import java.util.WeakHashMap;

public class RecycleListener {
	public void onGroupsUpdated(List<RecycleGroupBean> groups, boolean notifyDataSetChanged) {
	
	}
	
	public void onSizeChanged(long selectedSize) {
	
	}
	
	public void onAllSelectChanged(boolean isAllSelect) {
	}
	
	public void onFilesLoaded(WeakHashMap<Integer, List<IFile>> fileListWeakHashMap) {
	}
	
	public void onGroupsLoaded(List<RecycleGroupBean> recycleGroupBeans) {
	}
	
	public void onGroupsChanged(List<RecycleGroupBean> recycleGroupBeans) {
	}
	
	public void onTotalSizeChanged(long totalSizeSum) {
	
	}
}
