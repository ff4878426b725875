package app.wifi.core.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import cm.logic.tool.CMApplication
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.wind.wifi.R
import java.io.File

/**
 * Wi-Fi helpers on the system WifiManager and ConnectivityManager (looked up on each call).
 * Network state codes, also stored under "network_state": 1 Wi-Fi connected, 2 Wi-Fi on but not
 * connected, 3 Wi-Fi off, 5 mobile network.
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
object WifiUtils {
    /** Security type of an open network. */
    const val NO_PASS = "no_pass"
    private const val UNKNOWN_SSID = "<unknown ssid>"

    private val context: Context
        get() = CMApplication.getApplication()

    private val wifiManager: WifiManager
        get() = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val connectivityManager: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /**
     * Wi-Fi is on and is the active, connected network.
     */
    private fun isLinked(): Boolean {
        val info = connectivityManager.activeNetworkInfo
        return isWifiEnabled() && info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * 1 Wi-Fi connected, 5 mobile network, else 2 (Wi-Fi on) or 3 (Wi-Fi off).
     */
    @JvmStatic
    fun getNetworkState(): Int {
        if (isLinked()) return 1
        val info = connectivityManager.activeNetworkInfo
        if (info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE) return 5
        return if (isWifiEnabled()) 2 else 3
    }

    /**
     * 1 connected, 2 not connected, 3 Wi-Fi off.
     */
    @JvmStatic
    fun getWifiStatus(): Int = when {
        isLinked() -> 1
        isWifiEnabled() -> 2
        else -> 3
    }

    /**
     * SSID of the connected network without quotes; "" when Wi-Fi is not connected or the name is
     * hidden from the app.
     */
    @JvmStatic
    fun getCurrentSsid(): String {
        if (!isLinked()) return ""
        val ssid = unquote(wifiManager.connectionInfo?.ssid)
        return if (ssid == UNKNOWN_SSID) "" else ssid
    }

    /**
     * Results of the last scan: named networks only, one per SSID (the strongest), strongest first.
     */
    @JvmStatic
    fun getScanResults(): List<ScanResult> =
        (wifiManager.scanResults ?: emptyList<ScanResult>())
            .filter { !it.SSID.isNullOrEmpty() }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }

    /**
     * Signal strength in percent: -100 dBm or less is 0, -50 dBm or more is 100.
     */
    @JvmStatic
    fun getSignalPercent(rssi: Int): Int = ((rssi + 100) * 2).coerceIn(0, 100)

    /**
     * The list's level bucket: 100 strong (-60 dBm or more), 80 medium (-80 dBm or more), 30 weak.
     */
    @JvmStatic
    fun getLevel(rssi: Int): Int = when {
        rssi >= -60 -> 100
        rssi >= -80 -> 80
        else -> 30
    }

    /**
     * "WEP", "WPA3", "WPA2", "WPA" or NO_PASS, from the scan result's capabilities.
     */
    @JvmStatic
    fun getSecurityType(result: ScanResult): String {
        val caps = result.capabilities ?: ""
        return when {
            caps.contains("WEP") -> "WEP"
            caps.contains("SAE") -> "WPA3"
            caps.contains("WPA2") || caps.contains("RSN") -> "WPA2"
            caps.contains("WPA") -> "WPA"
            else -> NO_PASS
        }
    }

    /**
     * Security type of the connected network, read from the last scan; "" when it is not in it.
     */
    @JvmStatic
    fun currentSecurity(): String {
        val ssid = getCurrentSsid()
        if (ssid.isEmpty()) return ""
        return getScanResults().firstOrNull { it.SSID == ssid }?.let { getSecurityType(it) } ?: ""
    }

    /** Signal of the connected network in percent; 0 when not connected. */
    @JvmStatic
    fun currentSignalLevel(): Int = if (isLinked()) getSignalPercent(wifiManager.connectionInfo.rssi) else 0

    /** Link speed of the connected network in Mbps; 0 when not connected or unknown. */
    @JvmStatic
    fun currentSpeed(): Int = if (isLinked()) wifiManager.connectionInfo.linkSpeed.coerceAtLeast(0) else 0

    /** IPv4 address of the device on the connected network, e.g. "192.168.1.5"; "" when not connected. */
    @JvmStatic
    fun currentIp(): String {
        if (!isLinked()) return ""
        val ip = wifiManager.connectionInfo.ipAddress
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    /**
     * A configuration for the network ssid with the password; securityType is a value of
     * getSecurityType.
     */
    @JvmStatic
    fun createWifiConfig(ssid: String, password: String, securityType: String): WifiConfiguration {
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        when (securityType) {
            NO_PASS -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            "WEP" -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                config.wepKeys[0] = "\"" + password + "\""
                config.wepTxKeyIndex = 0
            }
            else -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                config.preSharedKey = "\"" + password + "\""
            }
        }
        return config
    }

    /**
     * Adds the configuration and asks the system to connect to it. False when the system refuses
     * it; the outcome of the connection itself comes later as supplicant broadcasts.
     */
    @JvmStatic
    fun connectByConfig(config: WifiConfiguration): Boolean {
        val networkId = wifiManager.addNetwork(config)
        if (networkId == -1) return false
        return wifiManager.enableNetwork(networkId, true)
    }

    /**
     * Removes the connected network from the configured ones.
     */
    @JvmStatic
    fun forgetCurrentWifi() {
        val info = wifiManager.connectionInfo ?: return
        val ssid = unquote(info.ssid)
        wifiManager.configuredNetworks?.filter {
            it.networkId == info.networkId || unquote(it.SSID) == ssid
        }?.forEach {
            wifiManager.removeNetwork(it.networkId)
        }
    }

    /**
     * Turns Wi-Fi on; where the system no longer lets apps do that, opens the Wi-Fi settings.
     */
    @JvmStatic
    fun openWifi() {
        if (!wifiManager.setWifiEnabled(true)) {
            openWifiSettings()
        }
    }

    @JvmStatic
    fun openWifiSettings() {
        try {
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Head row (type 1) for the current state: the connected network, "not connected: pick a
     * network" or "Wi-Fi off". level is the signal shown for it.
     */
    @JvmStatic
    @JvmOverloads
    fun createPlaceholder(level: Int = currentSignalLevel()): WifiBean = when (getWifiStatus()) {
        1 -> WifiBean(
            1, AppUtils.getString(R.string.connected), getCurrentSsid(), level,
            AppUtils.getString(R.string.curr_wifi_can_boost), R.drawable.icon_wifi_connect
        )
        2 -> WifiBean(
            1, AppUtils.getString(R.string.wifi_un_connect), AppUtils.getString(R.string.please_select_wifi), level,
            AppUtils.getString(R.string.please_select_wifi), R.drawable.icon_wifi_unconnect
        )
        else -> WifiBean(
            1, AppUtils.getString(R.string.wifi_closed), AppUtils.getString(R.string.wifi_open_switch), level,
            "", R.drawable.icon_wifi_lost
        )
    }

    /**
     * Devices the phone sees on the local network (its ARP table), one "IP  MAC" per line; the
     * current network's name when the table can't be read (Android 10 and later).
     */
    @JvmStatic
    fun getConnectedDevicesInfo(): String {
        val lines = try {
            File("/proc/net/arp").readLines().drop(1)
        } catch (e: Exception) {
            emptyList()
        }
        val devices = lines.mapNotNull { line ->
            val parts = line.trim().split(Regex("\\s+"))
            // IP address, HW type, Flags, HW address, Mask, Device; flags 0x0 = incomplete entry
            if (parts.size >= 4 && parts[2] != "0x0" && parts[3] != "00:00:00:00:00:00") {
                parts[0] + "  " + parts[3]
            } else {
                null
            }
        }
        return if (devices.isEmpty()) getCurrentSsid() else devices.joinToString("\n")
    }

    private fun unquote(ssid: String?): String = ssid?.removeSurrounding("\"") ?: ""
}
