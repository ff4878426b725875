package com.alvaza.cmwifi.bean

/**
 * One step of a network boost shown under the animation, e.g. "WiFi信号增强" / "防止信号频段干扰".
 */
class NetworkBoostBean(val iconRes: Int, val title: String, val desc: String)
