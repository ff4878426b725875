package app.wifi.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri

/**
 * App-level actions on other packages: uninstall one, stop the background processes of all.
 */
object AppUtils2 {
    /**
     * Opens the system uninstall dialog for the package.
     */
    @JvmStatic
    fun uninstall(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Asks the system to stop the background processes of every installed app that is not a
     * system app, except this one (needs KILL_BACKGROUND_PROCESSES).
     */
    @JvmStatic
    fun killBackgroundProcesses(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (info in context.packageManager.getInstalledApplications(0)) {
            if (info.flags and ApplicationInfo.FLAG_SYSTEM != 0 || info.packageName == context.packageName) {
                continue
            }
            activityManager.killBackgroundProcesses(info.packageName)
        }
    }
}
