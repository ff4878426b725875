package app.wifi.core.utils

import android.content.Context
import android.content.SharedPreferences
import cm.logic.tool.CMApplication

/**
 * The app's one preferences file. Besides plain values it keeps the saved Wi-Fi passwords, each
 * under its bare SSID, so that saveWifiPassword, getPassword and getString(ssid) (the list's
 * connect hint) read the same entry.
 */
object PrefUtils {
    private const val FILE_NAME = "wifi_prefs"

    private val prefs: SharedPreferences
        get() = CMApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String): Int = getInt(key, 0)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun saveWifiPassword(ssid: String, password: String) {
        if (ssid.isEmpty()) return
        prefs.edit().putString(ssid, password).apply()
    }

    /**
     * The password saved for ssid, or def when there is none (or no SSID).
     */
    @JvmStatic
    fun getPassword(ssid: String?, def: String): String {
        if (ssid.isNullOrEmpty()) return def
        return prefs.getString(ssid, null) ?: def
    }

    /**
     * Counts the connect attempts to ssid that the system refused, under "connect_failed_<ssid>".
     */
    @JvmStatic
    fun recordConnectFailed(ssid: String?) {
        if (ssid.isNullOrEmpty()) return
        val key = "connect_failed_$ssid"
        putInt(key, getInt(key) + 1)
    }
}
