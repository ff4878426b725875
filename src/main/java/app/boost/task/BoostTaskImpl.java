package app.boost.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

import com.alvaza.wind.wifi.R;

import app.appinfo.junk.JunkItem;
import app.file.apk.ApkFile;
import app.file.apk.ApkFileNoIcon;
import app.file.apk.FileGroup;
import app.wifi.core.logic.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scans external storage for junk on the thread pool: APK files (one ApkFile each) and the
 * folders that uninstalled apps left in Android/data and Android/obb (one FileGroup per app).
 * Listeners hear onStart, onItem and onProgress, then onComplete, onCancel or onError, all on the
 * main thread. Until it has run, or after cancel or reset, the task is paused.
 */
public class BoostTaskImpl extends CMObserver<TaskListener> implements BoostTask {
    private static final int MAX_DEPTH = 10;
    private final ICMThreadPool threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
    private volatile boolean running;
    private volatile boolean finished;
    private volatile boolean cancelled;
    /** Progress of the walk over storage, and of the check of the app folders (cache), 0-100. */
    private volatile int fileProgress;
    private volatile int cacheProgress;
    private volatile String title = "";
    private volatile long timeout;
    private long startTime;
    private long endTime;
    private List<JunkItem> junkGroups = new ArrayList<>();

    /**
     * Call on the main thread; does nothing while a scan runs.
     */
    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        finished = false;
        cancelled = false;
        fileProgress = 0;
        cacheProgress = 0;
        title = "";
        startTime = SystemClock.elapsedRealtime();
        endTime = 0;
        notifyListener(TaskListener::onStart);
        threadPool.run(new ICMThreadPoolListener() {
            List<JunkItem> found;
            String error;

            @Override
            public void onRun() {
                try {
                    found = scan();
                } catch (RuntimeException e) {
                    error = String.valueOf(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                running = false;
                endTime = SystemClock.elapsedRealtime();
                if (cancelled) {
                    notifyListener(TaskListener::onCancel);
                } else if (error != null) {
                    notifyListener(listener -> listener.onError(error));
                } else {
                    junkGroups = found;
                    finished = true;
                    notifyListener(TaskListener::onComplete);
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (running) {
            cancelled = true;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isPaused() {
        return !running && !finished;
    }

    /**
     * Drops the results (and stops a running scan), so the next start scans afresh.
     */
    @Override
    public void reset() {
        cancel();
        finished = false;
        fileProgress = 0;
        cacheProgress = 0;
        title = "";
        junkGroups = new ArrayList<>();
    }

    /**
     * Milliseconds the running or the last scan took.
     */
    @Override
    public long getDuration() {
        if (startTime == 0) {
            return 0;
        }
        return (running ? SystemClock.elapsedRealtime() : endTime) - startTime;
    }

    /**
     * With cache, the progress of the check of the app folders; otherwise that of the walk over
     * the rest of storage.
     */
    @Override
    public int getProgress(boolean cache) {
        return cache ? cacheProgress : fileProgress;
    }

    /**
     * The folder being scanned now.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Longest time a scan may take, in ms; it then ends with what it has found. 0 = no limit.
     */
    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    /**
     * The junk of the last finished scan, one JunkItem per kind that was found.
     */
    @Override
    public List<JunkItem> getJunkGroups() {
        return junkGroups;
    }

    private boolean shouldStop() {
        return cancelled || (timeout > 0 && SystemClock.elapsedRealtime() - startTime > timeout);
    }

    private void reportProgress() {
        int progress = (fileProgress + cacheProgress) / 2;
        postNotifyListener(listener -> listener.onProgress(progress));
    }

    private List<JunkItem> scan() {
        Context context = AppContext.getApplication();
        JunkItem apkGroup = new JunkItem(context.getString(R.string.junk_apk_files));
        JunkItem leftoverGroup = new JunkItem(context.getString(R.string.junk_leftover_files));
        File root = Environment.getExternalStorageDirectory();
        File[] entries = root == null ? null : root.listFiles();
        if (entries != null) {
            for (int i = 0; i < entries.length && !shouldStop(); i++) {
                File entry = entries[i];
                if (!entry.getName().startsWith(".") && !entry.getName().equals("Android")) {
                    title = entry.getAbsolutePath();
                    findApkFiles(context, entry, apkGroup, 0);
                }
                fileProgress = (i + 1) * 100 / entries.length;
                reportProgress();
            }
        }
        fileProgress = 100;
        if (root != null) {
            findLeftovers(context, root, leftoverGroup);
        }
        cacheProgress = 100;
        reportProgress();
        List<JunkItem> groups = new ArrayList<>();
        if (!apkGroup.getItems().isEmpty()) {
            groups.add(apkGroup);
        }
        if (!leftoverGroup.getItems().isEmpty()) {
            groups.add(leftoverGroup);
        }
        return groups;
    }

    private void findApkFiles(Context context, File file, JunkItem group, int depth) {
        if (shouldStop() || file.getName().startsWith(".")) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null && depth < MAX_DEPTH) {
                for (File child : children) {
                    findApkFiles(context, child, group, depth + 1);
                }
            }
        } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
            // An APK the system cannot read has no icon to show.
            ApkFile apkFile = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) != null
                    ? new ApkFile() : new ApkFileNoIcon();
            apkFile.setPath(file.getAbsolutePath());
            apkFile.setName(file.getName());
            apkFile.setSize(file.length());
            group.getItems().add(apkFile);
            postNotifyListener(listener -> listener.onItem(apkFile.getName(), apkFile.getSize()));
        }
    }

    /**
     * A folder in Android/data or Android/obb named after a package that is not installed.
     */
    private void findLeftovers(Context context, File root, JunkItem group) {
        Map<String, FileGroup> leftovers = new LinkedHashMap<>();
        File[] appDirs = {new File(root, "Android/data"), new File(root, "Android/obb")};
        PackageManager pm = context.getPackageManager();
        for (int d = 0; d < appDirs.length && !shouldStop(); d++) {
            File[] dirs = appDirs[d].listFiles();
            if (dirs != null) {
                title = appDirs[d].getAbsolutePath();
                for (File dir : dirs) {
                    String packageName = dir.getName();
                    if (!dir.isDirectory() || packageName.startsWith(".")
                            || packageName.equals(context.getPackageName()) || isInstalled(pm, packageName)) {
                        continue;
                    }
                    FileGroup fileGroup = leftovers.get(packageName);
                    if (fileGroup == null) {
                        fileGroup = new FileGroup();
                        fileGroup.setName(packageName);
                        leftovers.put(packageName, fileGroup);
                    }
                    fileGroup.addPath(dir.getAbsolutePath());
                    fileGroup.setSize(fileGroup.getSize() + sizeOf(dir));
                }
            }
            cacheProgress = (d + 1) * 100 / appDirs.length;
            reportProgress();
        }
        for (FileGroup fileGroup : leftovers.values()) {
            group.getItems().add(fileGroup);
            postNotifyListener(listener -> listener.onItem(fileGroup.getName(), fileGroup.getSize()));
        }
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
