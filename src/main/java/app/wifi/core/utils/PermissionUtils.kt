package app.wifi.core.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The location permission that Wi-Fi scans need. The callback gets the granted permissions: at
 * once (synchronously) when fine location is already granted, else after the system dialog.
 */
object PermissionUtils {
    private const val TAG = "location_permission"
    private val LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    @JvmStatic
    fun requestPermission(activity: FragmentActivity, callback: (granted: List<String>) -> Unit) {
        if (isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            callback(LOCATION.filter { isGranted(activity, it) })
            return
        }
        val manager = activity.supportFragmentManager
        // Callers may run while the fragment manager executes a transaction (a page being
        // created), so the request fragment is added on a later main-thread turn.
        Handler(Looper.getMainLooper()).post {
            // A request is already open, or the activity can't take a fragment any more.
            if (manager.findFragmentByTag(TAG) != null || manager.isStateSaved || activity.isFinishing) return@post
            val fragment = PermissionFragment()
            fragment.callback = callback
            manager.beginTransaction().add(fragment, TAG).commitNow()
        }
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Headless fragment that asks once and passes the answer on, then removes itself.
     */
    class PermissionFragment : Fragment() {
        var callback: ((List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) {
                // Recreated by the system: nobody waits for an answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(LOCATION, 100)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            val granted = permissions.filterIndexed { index, _ ->
                grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(granted)
        }
    }
}
