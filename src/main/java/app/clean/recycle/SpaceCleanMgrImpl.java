/*
 * Scans five file categories in parallel on a thread pool, keeps them in lists indexed 0 to 4
 * (image, video, apk, audio, other) and reports to SpaceCleanListener observers. The lists,
 * categoryFilesMap and sizeCache are empty until loadData has run: its pool job waits on a latch
 * for all five scans, then fills the size cache and map, and observers then get onFilesLoaded.
 * Items are toggled one at a time, getSelectedSize sums the selected bytes and reports the
 * select-all state, and backupOrDeleteFiles copies selected images into a dated backup folder
 * before deleting them, or deletes other types outright.
 */
package app.clean.recycle;

import android.os.Environment;
import android.text.TextUtils;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.lib.utils.UtilsFile;
import cm.logic.utils.DateUtil;

import com.alvaza.cmwifi.HApplication;
import com.alvaza.cmwifi.bean.spaceclean.FileBean;
import com.alvaza.cmwifi.bean.spaceclean.IFile;

import app.main.logic.utils.FileCacheDb;
import app.main.logic.utils.FileScanUtils;
import app.main.logic.utils.LogUtils;
import app.main.logic.utils.MediaScanUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Holds five category lists filled by loadData. The getters return the live lists, so callers see
 * later clears and removals. The lists change under this object's lock, and callers that walk them
 * hold it too.
 */
public class SpaceCleanMgrImpl extends CMObserver<SpaceCleanListener> implements SpaceCleanMgr {
	
	public List<IFile> imageList = new ArrayList<>();
	public List<IFile> videoList = new ArrayList<>();
	public List<IFile> apkList = new ArrayList<>();
	public List<IFile> audioList = new ArrayList<>();
	public List<IFile> otherList = new ArrayList<>();
	public ICMThreadPool threadPool;
	/**
	 * Read and updated by category index as a string, for example "2" for apk; filled from
	 * FileScanUtils.loadSizeMap at the end of a load.
	 */
	public HashMap<String, Long> sizeCache = new HashMap<>();
	/**
	 * Holds the list objects themselves rather than copies, so later removals and clears show
	 * through it; it is filled only at the end of a load.
	 */
	public WeakHashMap<Integer, List<IFile>> categoryFilesMap = new WeakHashMap<>();
	
	public SpaceCleanMgrImpl() {
		threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
	}
	
	@Override
	public List<IFile> getFilesByType(int type) {
		// Index 0 is image, 1 video, 2 apk, 3 audio and 4 other; any other index, such as 5 or -1,
		// gets a fresh empty list, so changes made to it are lost.
		switch (type) {
			case 0 -> {
				return getImageList();
			}
			case 1 -> {
				return getVideoList();
			}
			case 2 -> {
				return getApkList();
			}
			case 3 -> {
				return getAudioList();
			}
			case 4 -> {
				return getOtherList();
			}
		}
		return new ArrayList<>();
	}
	
	/**
	 * Scans one category and counts down the shared latch; the scan runs outside the lock so the
	 * five scans can proceed at once.
	 */
	public class CategoryLoadTask implements Runnable {
		public CountDownLatch latch;
		public int type;
		
		public CategoryLoadTask(CountDownLatch latch, int type) {
			this.latch = latch;
			this.type = type;
		}
		
		@Override
		public void run() {
			// Each type index is written by only one task of a load; the lock keeps readers and a
			// second load from meeting a list half replaced.
			List<IFile> loadList = FileScanUtils.scanCategory(type);
			synchronized (SpaceCleanMgrImpl.this) {
				switch (type) {
					case 0 -> {
						imageList.clear();
						imageList.addAll(loadList);
					}
					case 1 -> {
						videoList.clear();
						videoList.addAll(loadList);
					}
					case 2 -> {
						apkList.clear();
						apkList.addAll(loadList);
					}
					case 3 -> {
						audioList.clear();
						audioList.addAll(loadList);
					}
					case 4 -> {
						otherList.clear();
						otherList.addAll(loadList);
					}
				}
			}
			// Counted down only after the list has been refilled, so once the latch reaches zero
			// all five lists hold the new results.
			latch.countDown();
		}
	}
	
	@Override
	public void loadData() {
		threadPool.run(new ICMThreadPoolListener() {
			@Override
			public void onRun() {
				// One task per category index 0 to 4, and the latch starts at the same count, so
				// await returns only after every task has counted down.
				int count = 5;
				CountDownLatch latch = new CountDownLatch(count);
				for (int i = 0; i < count; i++) {
					CategoryLoadTask categoryLoadTask = new CategoryLoadTask(latch, i);
					threadPool.run(categoryLoadTask);
				}
				
				try {
					latch.await();
				} catch (InterruptedException e) {
					// On interrupt the trace is printed and the job still goes on to fill the
					// cache and map, possibly before every scan has finished.
					e.printStackTrace();
				}
				// putAll merges, so a key missing from the new map keeps its old value unless
				// clearData ran first.
				sizeCache.putAll(FileScanUtils.loadSizeMap());
				// The list objects keep their identity across loads because tasks clear and refill
				// them, so these entries stay valid.
				categoryFilesMap.put(0, imageList);
				categoryFilesMap.put(1, videoList);
				categoryFilesMap.put(2, apkList);
				categoryFilesMap.put(3, audioList);
				categoryFilesMap.put(4, otherList);
			}
			
			@Override
			public void onComplete() {
				super.onComplete();
				// Observers get the whole category map, holding the live lists.
				SpaceCleanMgrImpl.this.notifyListener(listener -> listener.onFilesLoaded(categoryFilesMap));
			}
		});
	}
	
	@Override
	public synchronized void backupOrDeleteFiles(int type) {
		String backupRootDir = getDailyBackupDir();
		if (TextUtils.isEmpty(backupRootDir)) {
			return;
		}
		File backupDir = new File(backupRootDir);
		if (!backupDir.exists()) {
			backupDir.mkdirs();
		}
		List<IFile> list = getFilesByType(type);
		boolean anyHandled = false;
		long deleteOrMoveTotalSize = 0L;
		if (list != null) {
			for (Iterator<IFile> iterator = list.iterator(); iterator.hasNext(); ) {
				IFile iFile = iterator.next();
				if (iFile.isSelect()) {
					String sourcePath = iFile.getPath();
					// The dated folder already ends in '/', so the target name is appended
					// directly.
					String backupPath = backupRootDir + UtilsFile.getTargetName(sourcePath);
					boolean fileDeleteOrMove = false;
					// 图片先复制到备份目录，其余类型直接删除
					if (type == 0) {
						File backupFile = new File(backupPath);
						if (!backupFile.exists()) {
							try {
								// An empty target file is created before the copy; if that throws,
								// the item stays selected and in the list, and the loop moves to
								// the next one.
								backupFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
								continue;
							}
						}
						fileDeleteOrMove = UtilsFile.copyFile(sourcePath, backupPath);
					}
					else {
						fileDeleteOrMove = UtilsFile.delete(sourcePath, false);
					}
					// Only handled items are counted, removed and subtracted from the cached size;
					// a failed copy or delete leaves the item selected and in place.
					if (fileDeleteOrMove) {
						anyHandled = true;
						deleteOrMoveTotalSize += iFile.getSize();
						if (type == 0) {
							// Images are recorded in FileCacheDb with midnight of today as the
							// delete date and the backup path as their new location, then the
							// source is deleted and rescanned; the cast requires image items to be
							// FileBean instances.
							iFile.setDeleteDate(DateUtil.getTimeMillisForToday(0, 0, 0));
							iFile.setDeletePath(backupPath);
							FileCacheDb.insert((FileBean) iFile);
							UtilsFile.delete(sourcePath, false);
							MediaScanUtils.scanFile(HApplication.getInstance(), sourcePath);
						}
						// Removing through the iterator lets the loop delete from the live list
						// without a ConcurrentModificationException.
						iterator.remove();
						Long size = sizeCache.get(String.valueOf(type));
						// The cache is reduced only when it holds a positive value; for example, a
						// cached 5000 less a 1200-byte file leaves 3800.
						if (size != null && size > 0) {
							sizeCache.put(String.valueOf(type), size - iFile.getSize());
						}
					}
				}
			}
		}
		
		// Observers hear only when at least one file was handled, with the summed bytes; two files
		// of 300 and 700 give 1000.
		if (anyHandled) {
			long finalDeleteOrMoveTotalSize = deleteOrMoveTotalSize;
			notifyListener(listener -> listener.onFilesRemoved(type, finalDeleteOrMoveTotalSize));
		}
	}
	
	/**
	 * 更新全选状态
	 */
	public void checkAllSelected(int type, int selectedCount) {
		List<IFile> fileList = getFilesByType(type);
		if (fileList != null) {
			// An empty list (0 == 0) counts as all selected.
			if (selectedCount == fileList.size()) {
				notifyListener(listener -> listener.onAllSelectChanged(true));
			}
			else {
				notifyListener(listener -> listener.onAllSelectChanged(false));
			}
		}
		else {
			notifyListener(listener -> listener.onAllSelectChanged(false));
		}
	}
	
	@Override
	public List<IFile> getAudioList() {
		return audioList;
	}
	
	@Override
	public List<IFile> getVideoList() {
		return videoList;
	}
	
	@Override
	public List<IFile> getImageList() {
		return imageList;
	}
	
	@Override
	public long getCategorySize(int type) {
		// Returns 0 when no size is cached for the index, as before loadData or after clearData.
		return sizeCache.get(String.valueOf(type)) == null?0L:sizeCache.get(String.valueOf(type));
	}
	
	@Override
	public List<IFile> getApkList() {
		return apkList;
	}
	
	@Override
	public List<IFile> getOtherList() {
		return otherList;
	}
	
	/**
	 * Null when no backup root exists; otherwise the root plus DateUtil's day string for the
	 * current time and '/', so backups made on the same day share a folder.
	 */
	public String getDailyBackupDir() {
		String backupRootDir = getBackupRootDir();
		if (TextUtils.isEmpty(backupRootDir)) {
			return null;
		}
		return backupRootDir + DateUtil.getDayString(System.currentTimeMillis()) + "/";
	}
	
	public String getBackupRootDir() {
		String rootDir;
		// The app-specific external DCIM folder; when it is null or missing there is no backup
		// root and backups are skipped.
		File dir = HApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM);
		if (dir != null && dir.exists()) {
			rootDir = dir.getAbsolutePath() + "/.nomedia/";
		}
		else {
			rootDir = null;
		}
		return rootDir;
	}
	
	@Override
	public synchronized void clearData() {
		try {
			LogUtils.log(SpaceCleanMgrImpl.class.getSimpleName(), "clearData");
			if (categoryFilesMap != null) {
				categoryFilesMap.clear();
			}
			if (videoList != null) {
				videoList.clear();
			}
			if (imageList != null) {
				imageList.clear();
			}
			if (apkList != null) {
				apkList.clear();
			}
			if (audioList != null) {
				audioList.clear();
			}
			if (otherList != null) {
				otherList.clear();
			}
			if (sizeCache != null) {
				sizeCache.clear();
			}
			FileScanUtils.clearCache();
		} catch (Exception e) {}
	}
	
	@Override
	public synchronized long getSelectedSize(int type) {
		List<IFile> list = getFilesByType(type);
		long totalSize = 0L;
		if (list != null) {
			int selectedCount = 0;
			for (IFile iFile : list) {
				if (iFile.isSelect()) {
					totalSize += iFile.getSize();
					selectedCount++;
				}
			}
			checkAllSelected(type, selectedCount);
		}
		
		return totalSize;
	}
	
	@Override
	public synchronized void toggleSelect(int type, int position) {
		List<IFile> fileList = getFilesByType(type);
		if (fileList != null && fileList.size() > 0 && position >= 0 && fileList.size() > position) {
			fileList.get(position).setSelect(!fileList.get(position).isSelect());
		}
		notifyListener(listener -> listener.onChanged());
	}
	
}
