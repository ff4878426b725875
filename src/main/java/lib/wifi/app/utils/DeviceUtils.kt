package lib.wifi.app.utils

import android.content.Context
import android.content.pm.PackageManager
import cm.logic.tool.CMApplication

object DeviceUtils {
    /**
     * Whether the device has Wi-Fi, which every page of the app works on.
     */
    @JvmStatic
    fun isSupported(): Boolean {
        return CMApplication.getApplication().packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)
    }

    /**
     * Whether the device can take a live wallpaper.
     */
    @JvmStatic
    fun isWallpaperSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
    }
}
