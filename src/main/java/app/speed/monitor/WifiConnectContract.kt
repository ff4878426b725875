/*
 * Contract for the WiFi connect presenter: it holds the selected ScanResult and WifiBean, drives
 * scanning and connecting, and relays network events to WifiStateListener observers. In the
 * presenter, a connection only completes if it runs connectWifi, then markConnectStarted, then
 * onConnectComplete.
 */
package app.speed.monitor

import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver
import com.alvaza.cmwifi.bean.WifiBean

interface WifiConnectContract : ICMMgr, ICMObserver<WifiStateListener> {
    fun getScanResult(): ScanResult?
    fun getWifiBean(): WifiBean
    fun onDestroy()
    fun connectWifi(password: String): Boolean
    fun startScan(context: Context)
    fun setScanResult(result: ScanResult)
    fun setWifiBean(bean: WifiBean)
    fun refreshList()
    fun init()
    fun onMobileNetwork()
    fun onNetSpeedUpdate()
    fun onScanComplete(list: MutableList<WifiBean>, connectedFound: Boolean)
    fun onConnectComplete(success: Boolean, failReason: String = "")
    fun markConnectStarted()
    fun onWifiLost()
    fun onWifiUnconnected()
    fun onWifiConnect()
    fun showAutoEnterAnim(activity: Activity)
}
