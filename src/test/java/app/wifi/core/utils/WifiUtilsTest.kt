package app.wifi.core.utils

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import app.speed.monitor.WifiConnectContract
import app.speed.monitor.WifiConnectPresenter
import app.wifi.core.logic.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiUtilsTest {

    /** The list's level buckets and the signal percent of the details screen. */
    @Test
    fun levelBucketsAndSignalPercent() {
        assertEquals(listOf(100, 100, 80, 80, 30), listOf(-40, -60, -61, -80, -81).map { WifiUtils.getLevel(it) })
        assertEquals(listOf(100, 100, 60, 0, 0), listOf(-40, -50, -70, -100, -120).map { WifiUtils.getSignalPercent(it) })
    }

    /** Network state codes (stored under "network_state") and the notification's status. */
    @Test
    fun networkStateCodes() {
        val codes = listOf<() -> Unit>({ Device.network("HomeNet") }, { Device.network(null) },
            { Device.network(null, mobile = true) }, { Device.network(null, mobile = true, wifiOn = false) },
            { Device.network(null, wifiOn = false) }, { Device.network("HomeNet", wifiOn = false) })
            .map { it(); WifiUtils.getNetworkState() to WifiUtils.getWifiStatus() }
        // The last: a Wi-Fi link reported while the radio is off is no connection.
        assertEquals(listOf(1 to 1, 2 to 2, 5 to 2, 5 to 3, 3 to 3, 3 to 3), codes)
    }

    /** One key per SSID: what a connect saves is what the details screen and the list read. */
    @Test
    fun savedPasswordKeys() {
        PrefUtils.saveWifiPassword("Cafe", "pw")
        PrefUtils.saveWifiPassword("", "lost")
        assertEquals(listOf("pw", "pw", "def", "def", null), listOf(PrefUtils.getPassword("Cafe", "def"),
            PrefUtils.getString("Cafe"), PrefUtils.getPassword("Office", "def"), PrefUtils.getPassword(null, "def"),
            PrefUtils.getString("")))
    }
}

/** The Robolectric device that this area's tests drive. */
internal object Device {
    val app get() = RuntimeEnvironment.getApplication()
    val wifi get() = app.getSystemService(WifiManager::class.java)
    val presenter get() = AppContext.getInstance().createInstance(WifiConnectContract::class.java) as WifiConnectPresenter

    fun scan(ssid: String, level: Int, caps: String = "[WPA2-PSK-CCMP][ESS]") =
        ScanResult().apply { SSID = ssid; this.level = level; capabilities = caps }

    fun scans(vararg results: ScanResult) = shadowOf(wifi).setScanResults(results.toList())

    /** Linked to ssid (-50 dBm, 72 Mbps, 192.168.1.5), or no Wi-Fi link: mobile data or no network. */
    fun network(ssid: String?, mobile: Boolean = false, wifiOn: Boolean = true) {
        wifi.setWifiEnabled(wifiOn)
        val info = ShadowWifiInfo.newInstance()
        if (ssid != null) shadowOf(info).apply {
            setSSID(ssid); setRssi(-50); setLinkSpeed(72); setInetAddress(InetAddress.getByName("192.168.1.5"))
        }
        shadowOf(wifi).setConnectionInfo(info)
        val type = if (ssid != null) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            if (ssid == null && !mobile) null
            else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true))
    }

    /** The presenter is a process singleton: drops the last test's screens and scan guard. */
    fun resetPresenter() {
        presenter.getListenerList().forEach { presenter.removeListener(it) }
        presenter.onScanComplete(ArrayList(), false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun supplicant(vararg states: SupplicantState, error: Int = 0) = states.forEach {
        send(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, it as android.os.Parcelable)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error))
    }

    /** Lets the scan thread, broadcasts, delayed posts and animations run. */
    fun settle(seconds: Int = 2) = repeat(seconds * 5) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
}
