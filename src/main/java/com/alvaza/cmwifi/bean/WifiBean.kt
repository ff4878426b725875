/*
 * Holds one Serializable entry of the Wi-Fi list: state text, name, signal level, tip, icon, an
 * optional ScanResult and a connected flag. The ScanResult constructor derives the display texts
 * and level itself, while the other constructors store the given values.
 */
package com.alvaza.cmwifi.bean

import android.net.wifi.ScanResult

import app.scene.SceneMgr
import app.wifi.core.logic.AppContext
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.PrefUtils
import app.wifi.core.utils.WifiUtils

import com.alvaza.wind.wifi.R

import java.io.Serializable

class WifiBean : Serializable {
    var state: String? = ""
    var name: String? = ""
    /**
     * The ScanResult constructor replaces this default with WifiUtils.getLevel of the scan's raw
     * level.
     */
    var level: Int? = 100
    var tip: String? = ""
    var icon: Int? = R.drawable.icon_wifi_unconnect
    /**
     * Stays null with the empty constructor and defaults to 1 or 3 in the others.
     */
    var type: Int? = null
    var result: ScanResult? = null
    var connected = false

    constructor() {}
    constructor(
        type: Int = 1,
        state: String = "",
        name: String = "",
        level: Int = 100,
        tip: String = "",
        icon: Int = R.drawable.icon_wifi_unconnect
    ) {
        this.type = type
        this.state = state
        this.name = name
        this.level = level
        this.tip = tip
        this.icon = icon
    }

    /**
     * result has no default here, so calls that omit it resolve to the previous constructor
     * instead.
     */
    constructor(
        type: Int? = 1,
        state: String = "",
        name: String = "",
        level: Int = 100,
        tip: String = "",
        icon: Int = R.drawable.icon_wifi_unconnect,
        result: ScanResult?,
        connected: Boolean = false
    ) {
        this.type = type
        this.state = state
        this.name = name
        this.level = level
        this.tip = tip
        this.icon = icon
        this.result = result
        this.connected = connected
    }

    constructor(type: Int = 3, result: ScanResult, connected: Boolean = false) {
        this.type = type
        this.result = result
        this.connected = connected
        if (connected) {
            state = AppUtils.getString(R.string.connected)
            // A null SSID leaves the name as the empty default.
            result.SSID?.let {
                name = it
            }
            // While SceneMgr reports scene 11 in cooldown, the tip shows the stored
            // pull_wifi_boost percentage; a stored 30 reads "本次已为您加速30%".
            tip = if (AppContext.getInstance().createInstance(SceneMgr::class.java).isInCooldown(11)) {
                "本次已为您加速" + PrefUtils.getInt("pull_wifi_boost") + "%"
            } else {
                AppUtils.getString(R.string.curr_wifi_can_boost)
            }
            icon = R.drawable.icon_wifi_connect
        } else {
            state = AppUtils.getString(R.string.wifi_un_connect)
            name = AppUtils.getString(R.string.please_select_wifi)
            tip = AppUtils.getString(R.string.please_select_wifi)
            icon = R.drawable.icon_wifi_unconnect
        }
        // The level is derived from the scan in both branches, connected or not.
        level = WifiUtils.getLevel(result.level)
    }
}
