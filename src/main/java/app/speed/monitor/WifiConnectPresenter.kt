/*
 * Tracks WiFi connection state for the UI. init() creates a thread pool, registers a WifiBroadcast
 * receiver for scan, WiFi and connectivity actions, and reports the current network kind. Each
 * network event stores a network_state code in PrefUtils (1 connected, 2 WiFi enabled but not
 * active, 3 lost, 5 mobile) and is passed to WifiStateListener observers. A connection goes
 * through setTargetWifi via connectWifi, then markConnectStarted, then onConnectComplete.
 * connectState gates each step, so stray or repeated results are dropped.
 */
package app.speed.monitor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import app.stats.log.WifiLog
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.WifiUtils
import cm.lib.CMLibFactory
import cm.lib.core.im.CMObserver
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.core.`in`.ICMThreadPoolListener
import cm.lib.utils.UtilsNetwork
import cm.logic.tool.CMApplication
import com.alvaza.cmwifi.HApplication
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.cmwifi.core.network.WifiBroadcast
import com.alvaza.cmwifi.main.anim.CourseAnimActivity

class WifiConnectPresenter : CMObserver<WifiStateListener>(), WifiConnectContract {

    companion object {
        /**
         * Preference flag that, once true, stops showAutoEnterAnim from running again.
         */
        const val AUTO_ENTER_WIFI_BOOST_KEY = "auto_enter_wifi_boost"
    }

    private lateinit var wifiBroadcast: WifiBroadcast
    /**
     * Created in init(); while it is null, startScan issues no scan.
     */
    private var threadPool: ICMThreadPool? = null
    /**
     * Access point picked by the UI. connectWifi reads its SSID and security type, and returns
     * false at once without it.
     */
    private var scanResult: ScanResult? = null
    // 0: idle, 1: connect requested, 2: waiting for result, 3: handling result, 4: connected
    private var connectState = 0
    // 记录本次连接用到的 wifiName/password（非空）。
    private var targetWifiName: String = ""
    private var targetPassword: String = ""
    /**
     * Bean shown to the UI; after onDestroy clears it, getWifiBean returns a new empty WifiBean.
     */
    private var currentWifi: WifiBean? = null
    /**
     * Looked up from the application context on every access rather than cached.
     */
    private val wifiManager: WifiManager
        get() = HApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Set by startScan and cleared only by onScanComplete, so overlapping scan requests collapse
     * into one.
     */
    private var scanning = false

    override fun showAutoEnterAnim(activity: Activity) {
        // 一次性标记已经写入则不再执行
        if (PrefUtils.getBoolean(AUTO_ENTER_WIFI_BOOST_KEY, false)) return

        // Picks which course animation to launch from the current network state; any other state
        // launches nothing.
        when (WifiUtils.getNetworkState()) {
            // WiFi connected
            1 -> {
                CourseAnimActivity.start(activity, 11, "main")
            }

            // mobile network
            5 -> {
                CourseAnimActivity.start(
                    activity,
                    15,
                    "main"
                )
            }

            else -> {}
        }
        // Written whichever branch ran, so the method acts at most once until the preference is
        // cleared.
        PrefUtils.putBoolean(AUTO_ENTER_WIFI_BOOST_KEY, true)
    }

    override fun markConnectStarted() {
        // Only a freshly requested connection (state 1) advances to waiting; in any other state
        // nothing changes.
        if (connectState != 1) return
        connectState = 2
    }

    override fun onMobileNetwork() {
        PrefUtils.putInt("network_state", 5)
        notifyListener {
            it.notifyMobile()
        }
    }

    fun setTargetWifi(wifiName: String, password: String) {
        // Resets the state to 1 so the next markConnectStarted is accepted, even if a previous
        // attempt left it at 3 or 4.
        connectState = 1
        targetWifiName = wifiName
        targetPassword = password
    }

    override fun refreshList() {
        postNotifyListener {
            it.notifyRecycleView()
        }
    }

    fun unregisterWifiBroadcast() {
        try {
            val context = CMApplication.getApplication()
            // Requires init() to have run, since wifiBroadcast is lateinit. unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered, and that case
            // is swallowed here.
            context.unregisterReceiver(wifiBroadcast)
        } catch (e: IllegalArgumentException) {
            // the receiver was not registered yet
        }
    }


    override fun onNetSpeedUpdate() {
        postNotifyListener {
            it.notifyNetSpeed()
        }
    }

    override fun onScanComplete(list: MutableList<WifiBean>, connectedFound: Boolean) {
        // Clears the guard so the next startScan can run.
        scanning = false
        notifyListener {
            it.scanComplete(list, connectedFound)
        }
    }

    override fun startScan(context: Context) {
        if (scanning) return
        scanning = true
        // The scan request is handed to threadPool; SCAN_RESULTS_AVAILABLE_ACTION, one of the
        // registered receiver's actions, signals when results are ready.
        threadPool?.run(object : ICMThreadPoolListener() {
            override fun onRun() {
                wifiManager.startScan()
            }

        })

        // Listeners get loading() right away, before any scan result is known.
        notifyListener {
            it.loading()
        }
    }

    override fun getWifiBean(): WifiBean {
        // Never null: when no bean is selected, each call returns a new default WifiBean.
        return currentWifi ?: WifiBean()
    }

    override fun getScanResult(): ScanResult? {
        return this.scanResult
    }

    override fun setScanResult(result: ScanResult) {
        this.scanResult = result
    }

    override fun setWifiBean(bean: WifiBean) {
        currentWifi = bean
    }

    override fun init() {

        threadPool =
            CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java)

        // On a repeated init() the previous receiver is unregistered first, so it is not left
        // registered beside the new one.
        if (::wifiBroadcast.isInitialized) unregisterWifiBroadcast()
        wifiBroadcast = WifiBroadcast()

        registerWifiBroadcast()
        // Classifies the start state: on WiFi it calls onWifiConnect; otherwise an enabled radio
        // gives onWifiUnconnected and a disabled one gives onWifiLost.
        val currentNetworkType = UtilsNetwork.getNetworkType(CMApplication.getApplication())
        if (currentNetworkType != ConnectivityManager.TYPE_WIFI) {
            if (WifiUtils.isWifiEnabled()) {
                onWifiUnconnected()
            } else {
                onWifiLost()
            }
        } else {
            onWifiConnect()
        }
    }

    fun registerWifiBroadcast() {
        try {
            val intentFilter = IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            }
            // Any registration failure is swallowed, leaving no receiver and no error for the
            // caller.
            CMApplication.getApplication().registerReceiver(wifiBroadcast, intentFilter)
        } catch (e: Exception) {
        }
    }

    override fun onWifiConnect() {
        PrefUtils.putInt("network_state", 1)
        notifyListener {
            it.notifyWifiConnect()
        }
    }

    override fun onDestroy() {
        // Only the bean is cleared; the receiver, scanResult and connectState keep their values.
        currentWifi = null
    }

    @SuppressLint("MissingPermission")
    override fun connectWifi(password: String): Boolean {
        // Records the target before any check, so connectState becomes 1 even when this call
        // returns false.
        setTargetWifi(scanResult?.SSID ?: "", password)
        val scanResult = this@WifiConnectPresenter.scanResult
        val capabilities = scanResult?.let { WifiUtils.getSecurityType(it) } ?: WifiUtils.NO_PASS
        // With no scan result or SSID the method returns false here; the NO_PASS fallback above
        // only matters when a scan result exists.
        val wifiConfig = scanResult?.SSID?.let {
            WifiUtils.createWifiConfig(
                it,
                password,
                capabilities
            )
        } ?: return false
        // If connectByConfig fails, falls back to a network already saved on the device under the
        // same SSID.
        return if (WifiUtils.connectByConfig(wifiConfig)) {
            true
        } else {
            var isConnect: Boolean
            // Saved SSIDs are stored quoted, so quotes are stripped before comparing: "Home"
            // becomes Home and matches a scan SSID of Home. singleOrNull yields null when no saved
            // network matches or when several do.
            val exist = wifiManager.configuredNetworks.filter {
                it.SSID.replace("\"", "") == scanResult?.SSID
            }.singleOrNull()
            if (exist != null) {
                // Passing true also asks the system to disable other networks; a true result means
                // the request was accepted, not that the link is already up.
                isConnect = wifiManager.enableNetwork(exist.networkId, true)
                if (!isConnect) {
                    PrefUtils.recordConnectFailed(scanResult?.SSID)
                }
                return isConnect
            } else {
                // Both fallback failures record the SSID through PrefUtils.recordConnectFailed.
                PrefUtils.recordConnectFailed(scanResult?.SSID)
                return false
            }
        }
    }

    override fun onConnectComplete(success: Boolean, failReason: String) {
        // Results outside the waiting state are dropped. Moving to 3 at once means a second result
        // for the same attempt is ignored.
        if (connectState != 2) return
        connectState = 3
        var isSuccess = success
        // Try to recover if we're actually connected to the target WiFi
        if (!isSuccess && WifiUtils.getNetworkState() == 1) {
            val currentSSID = WifiUtils.getCurrentSsid()
            // TextUtils.equals tolerates null. For example, a reported failure while
            // getCurrentSsid() already returns the target name counts as success.
            if (TextUtils.equals(currentSSID, targetWifiName)) {
                isSuccess = true
            }
        }

        if (isSuccess) {
            // On success the password is stored under the target name and an intent with action
            // finish_wifi_info_activity is broadcast. A failed attempt stays at state 3 until
            // setTargetWifi runs again.
            connectState = 4
            PrefUtils.saveWifiPassword(targetWifiName, targetPassword)
            HApplication.getInstance()
                .sendBroadcast(Intent("finish_wifi_info_activity"))
        }

        // 上报连接状态
        WifiLog.logConnect(
            if (isSuccess) "success"
            else "failed", failReason
        )

        // Listeners receive the possibly recovered result, not the raw success argument.
        notifyListener {
            it.notifyWifiConnectComplete(isSuccess)
        }
    }

    override fun onWifiUnconnected() {
        // 2: WiFi is enabled but not the active network.
        PrefUtils.putInt("network_state", 2)
        notifyListener {
            it.notifyWifiUnConnect()
        }
    }

    override fun onWifiLost() {
        // 3: WiFi lost or disabled.
        PrefUtils.putInt("network_state", 3)
        notifyListener {
            it.notifyWifiLost()
        }
    }

}
