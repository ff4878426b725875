package app.wifi.core.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Loads the class that the application's manifest meta-data names under a key, so a build can
 * replace a screen or helper; without such an entry the given class is used.
 */
object FragmentUtils {
    @JvmStatic
    fun <T> resolveClass(context: Context, clazz: Class<T>, key: String): Class<out T> {
        val name = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (name.isNullOrEmpty()) {
            return clazz
        }
        return try {
            Class.forName(name).asSubclass(clazz)
        } catch (e: Exception) {
            clazz
        }
    }

    /**
     * Null when the class can't be created.
     */
    @JvmStatic
    fun <T> loadInstance(context: Context, clazz: Class<T>, key: String): T? = try {
        resolveClass(context, clazz, key).getDeclaredConstructor().newInstance()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun <T : Fragment> newFragment(context: Context, clazz: Class<T>, key: String): Fragment =
        loadInstance(context, clazz, key) ?: clazz.getDeclaredConstructor().newInstance()
}
