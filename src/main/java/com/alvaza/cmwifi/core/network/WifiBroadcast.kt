package com.alvaza.cmwifi.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import app.speed.monitor.SupplicantStateMap
import app.speed.monitor.WifiConnectContract
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.WifiUtils
import com.alvaza.cmwifi.bean.WifiBean

/**
 * Receives the system Wi-Fi and connectivity broadcasts that WifiConnectPresenter registers it for
 * and passes them on to the WifiConnectContract: scan results, the progress of a connection, and
 * the network state (connected, not connected, Wi-Fi off, mobile).
 */
class WifiBroadcast : BroadcastReceiver() {
    // SSID of the last state passed on, so that moving to another network is passed on too.
    private var lastSsid = WifiUtils.getCurrentSsid()

    override fun onReceive(context: Context, intent: Intent?) {
        val contract = AppContext.getInstance().createInstance(WifiConnectContract::class.java)
        when (intent?.action) {
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> onScanResults(contract)
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> onSupplicantState(contract, intent)
            // NETWORK_STATE_CHANGED, WIFI_STATE_CHANGED, CONNECTIVITY_ACTION
            else -> onNetworkState(contract)
        }
    }

    /**
     * Every scanned network becomes a type-3 row. The connected one is also handed to the
     * contract (setWifiBean) as the head row; the flag tells whether it was in the scan.
     */
    private fun onScanResults(contract: WifiConnectContract) {
        val currentSsid = WifiUtils.getCurrentSsid()
        var connectedFound = false
        val list = ArrayList<WifiBean>()
        for (result in WifiUtils.getScanResults()) {
            val connected = currentSsid.isNotEmpty() && result.SSID == currentSsid
            if (connected) {
                contract.setWifiBean(WifiBean(3, result, true))
                connectedFound = true
            }
            list.add(WifiBean(3, result, connected))
        }
        contract.onScanComplete(list, connectedFound)
    }

    /**
     * Association and handshake mark a requested connection as started; COMPLETED ends it well,
     * DISCONNECTED or a disabled interface ends it badly. The contract ignores these outside a
     * connection attempt.
     */
    @Suppress("DEPRECATION")
    private fun onSupplicantState(contract: WifiConnectContract, intent: Intent) {
        val state = intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE) ?: return
        when (SupplicantStateMap.CASE_BY_ORDINAL[state.ordinal]) {
            1, 2, 3, 4, 5 -> contract.markConnectStarted()
            6 -> contract.onConnectComplete(true)
            7 -> {
                val error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0)
                contract.onConnectComplete(
                    false,
                    if (error == WifiManager.ERROR_AUTHENTICATING) "password_error" else "disconnected"
                )
            }
            8 -> contract.onConnectComplete(false, "wifi_off")
        }
    }

    /**
     * Passes on the state only when it differs from the one stored under "network_state" (which
     * the contract stores with each state, init() included) or the network changed: the system
     * sends several broadcasts for one change.
     */
    private fun onNetworkState(contract: WifiConnectContract) {
        val state = WifiUtils.getNetworkState()
        val ssid = WifiUtils.getCurrentSsid()
        if (state == PrefUtils.getInt("network_state") && ssid == lastSsid) return
        lastSsid = ssid
        when (state) {
            1 -> contract.onWifiConnect()
            2 -> contract.onWifiUnconnected()
            3 -> contract.onWifiLost()
            5 -> contract.onMobileNetwork()
        }
    }
}
