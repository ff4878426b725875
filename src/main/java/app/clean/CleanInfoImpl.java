package app.clean;

import android.app.ActivityManager;
import android.content.Context;

import app.wifi.core.logic.AppContext;

/**
 * Rates a boost by the memory in use: a fifth of the used share, at least MIN_RATE. For example,
 * 3 GB used of 4 GB is 75%, which gives 15.
 */
public class CleanInfoImpl implements CleanInfo {
    public static final int MIN_RATE = 5;

    @Override
    public int computeResult() {
        ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return MIN_RATE;
        }
        int usedPercent = (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        return Math.max(MIN_RATE, usedPercent / 5);
    }
}
