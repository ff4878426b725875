/* Stand-in for the maker's cm.wallpaper live-wallpaper SDK (not available): only what the app calls. */
package cm.wallpaper.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;

import cm.lib.core.im.CMObserver;
import cm.logic.tool.CMApplication;
import cm.wallpaper.ui.SetWallpaperActivity;

/**
 * The stand-in has no wallpaper service: "setting" the live wallpaper on the guide page records
 * it, and from then on the live wallpaper counts as running.
 */
public class WallpaperMgr extends CMObserver<IWallpaperMgrListener> implements IWallpaperMgr {
    private static final String PREFS = "cm_wallpaper";
    private static final String KEY_RUNNING = "live_wallpaper_running";
    private int mPreviewRes;

    @Override
    public boolean isLiveWallpaperRunning() {
        return getPrefs().getBoolean(KEY_RUNNING, false);
    }

    @Override
    public void setPreviewRes(int res) {
        mPreviewRes = res;
    }

    @Override
    public void startSetWallPage(Activity activity) {
        Intent intent = new Intent(activity, SetWallpaperActivity.class);
        intent.putExtra(SetWallpaperActivity.EXTRA_PREVIEW_RES, mPreviewRes);
        activity.startActivity(intent);
    }

    @Override
    public void addListener(LifecycleOwner owner, IWallpaperMgrListener listener) {
        addLifecycleListener(listener, owner);
    }

    /** Called by the guide page when the user sets the wallpaper. */
    public void onWallpaperSet() {
        getPrefs().edit().putBoolean(KEY_RUNNING, true).apply();
        notifyListener(IWallpaperMgrListener::onSuccess);
    }

    /** Called by the guide page when it closes. */
    public void onGuideClosed(Context context) {
        notifyListener(listener -> listener.onJump(context));
    }

    private SharedPreferences getPrefs() {
        return CMApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
