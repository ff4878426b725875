/*
 * Base listener whose open hooks all default to doing nothing. A subclass overrides only the WiFi
 * events it needs, such as scan completion, connect results or network changes.
 */
package app.speed.monitor

import com.alvaza.cmwifi.bean.WifiBean

open class WifiStateListener {
    open fun scanComplete(list: MutableList<WifiBean>, connectedFound: Boolean) {

    }

    open fun notifyWifiLost() {

    }

    open fun notifyWifiConnect() {

    }

    open fun notifyWifiUnConnect() {

    }

    open fun notifyWifiOpen() {

    }

    open fun loading() {

    }

    open fun notifyWifiConnectComplete(success: Boolean) {

    }

    open fun notifyRecycleView() {

    }

    open fun openWifiDialog() {

    }

    open fun notifyNetSpeed() {

    }

    open fun notifyMobile() {

    }

}
