/*
 * Shows details of one Wi-Fi network: either the current connection, with IP and speed rows, or a
 * scanned network offered for connecting. init picks the mode from the info_type extra and from
 * the scan result held by WifiConnectContract. It then fills the views through showConnectedWifi
 * or showConnectableWifi, and each of these also relabels and rewires the bottom button. The
 * forget path opens WifiForgetDialog, whose broadcast reaches FinishBroadcast and closes this
 * screen. The connect path uses a saved password or opens WifiEditPassWordDialog to ask for one.
 */
package com.alvaza.cmwifi.main.network

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvaza.cmwifi.R.id
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.view.MyToolbar
import com.alvaza.wind.wifi.R

import app.base.ui.BaseActivity
import app.wifi.core.logic.AppContext
import app.speed.monitor.WifiConnectContract
import app.stats.log.DetailsLog
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.KeyboardUtils
import app.wifi.core.utils.PermissionUtils
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.ViewUtils
import app.wifi.core.utils.WifiUtils

class WifiInfoActivity : BaseActivity(R.layout.activity_wifi_info) {
    companion object {
        /**
         * init reads infoType: 1 shows the connected network and 2 shows a connectable one.
         */
        fun start(context: Context, infoType: Int) {
            val intent = Intent(context, WifiInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("info_type", infoType)
            context.startActivity(intent)
        }
    }

    /**
     * Kept as a single instance so the object registered in init is the same one that onDestroy
     * unregisters.
     */
    private val finishReceiver = FinishBroadcast()

    @SuppressLint("SetTextI18n")
    override fun init() {
        DetailsLog.logShow()

        val wifiConnectContract =
            AppContext.getInstance().createInstance(WifiConnectContract::class.java)
        val scanResult = wifiConnectContract.getScanResult()
        // Defaults to 1 when the extra is absent. A null intent leaves it null, and then, as with
        // any value other than 1 or 2, the when below fills no views.
        var infoType = intent?.getIntExtra("info_type", 1)
        if (scanResult != null) {
            val currentSsid = WifiUtils.getCurrentSsid()
            // A scanned network that is the one already connected is shown as connected; for
            // example, extra 2 with matching SSIDs still takes the 1 branch.
            if (currentSsid == scanResult.SSID) {
                infoType = 1
            }
        }
        // 1: the connected network, 2: a network that can be connected to
        when (infoType) {
            1 -> showConnectedWifi()
            2 -> showConnectableWifi(scanResult, wifiConnectContract)
        }
        findViewById<MyToolbar>(id.tool_bar).setOnClickCloseListener {
            finish()
        }

        val filter = IntentFilter().apply {
            addAction("finish_wifi_info_activity")
        }
        // Registered once here and unregistered in onDestroy, so each register pairs with one
        // unregister.
        registerReceiver(finishReceiver, filter)
    }

    fun getWifiDetail(): String {
        var security = ""
        // security changes only inside the callback, and only when fine location is among the
        // granted permissions. The function returns whatever security holds once requestPermission
        // returns, which is the empty string unless the callback has already run.
        PermissionUtils.requestPermission(this) { perms ->
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                security = WifiUtils.currentSecurity()
            }
        }
        return security
    }

    inner class FinishBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Closes the screen for any intent delivered; the action filter set in init is the
            // only check.
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showConnectableWifi(scanResult: ScanResult?, wifiConnectContract: WifiConnectContract) {
        // With no scan result, the name, level and security views keep their layout text, but the
        // rows and the button below are still set up.
        if (scanResult != null) {
            findViewById<TextView>(id.tv_name).text = scanResult.SSID
            findViewById<TextView>(id.tv_level).text =
                "${WifiUtils.getSignalPercent(scanResult.level)}%"
            findViewById<TextView>(id.tv_pass_type).text = WifiUtils.getSecurityType(scanResult)
        }

        ViewUtils.hide(findViewById<RelativeLayout>(id.lin_ip))
        ViewUtils.hide(findViewById<RelativeLayout>(id.lin_speed))
        findViewById<TextView>(id.wifi_info_tv_forget).text =
            getString(R.string.wifi_connect_btn)
        findViewById<TextView>(id.wifi_info_tv_forget).setOnClickListener {
            DetailsLog.logClick("connect")

            // An empty saved password for this SSID sends the user to the password dialog; a saved
            // password is used to connect straight away.
            val pass = PrefUtils.getPassword(scanResult?.SSID, "")
            if (TextUtils.isEmpty(pass)) {
                scanResult?.SSID?.let { ssid ->
                    WifiEditPassWordDialog.start(it.context, ssid)
                    KeyboardUtils.show(it)
                }
            } else {
                // A connection that can't be started shows the failure instead of the animation.
                if (!wifiConnectContract.connectWifi(pass)) {
                    AppUtils.showToast("WiFi连接失败")
                    return@setOnClickListener
                }
                CourseAnimActivity.start(it.context, 12, "wifi_info")
            }

        }
    }

    @SuppressLint("SetTextI18n")
    fun showConnectedWifi() {
        findViewById<TextView>(id.tv_name).text = WifiUtils.getCurrentSsid()
        findViewById<TextView>(id.tv_level).text =
            "${WifiUtils.currentSignalLevel()}%"
        // Filled from getWifiDetail, so the text depends on the outcome of the location permission
        // request.
        findViewById<TextView>(id.tv_pass_type).text = getWifiDetail()
        findViewById<TextView>(id.tv_speed).text = "${WifiUtils.currentSpeed()}Mbps"
        findViewById<TextView>(id.tv_ip).text = WifiUtils.currentIp()

        ViewUtils.show(findViewById<RelativeLayout>(id.lin_ip))
        ViewUtils.show(findViewById<RelativeLayout>(id.lin_speed))

        findViewById<TextView>(id.wifi_info_tv_forget).text =
            getString(R.string.forget_password_btn)
        findViewById<TextView>(id.wifi_info_tv_forget).setOnClickListener {
            DetailsLog.logClick("forget")
            // Confirming in that dialog broadcasts the action registered in init, which finishes
            // this screen.
            WifiForgetDialog.start(this)
        }
    }

    /**
     * Unregistered at destroy, also when the screen is destroyed without finishing (e.g. a
     * rotation), since init registers again on the new instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(finishReceiver)
    }

    override fun getLayoutResId(): Int = R.layout.activity_wifi_info
}
