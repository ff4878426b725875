package com.alvaza.cmwifi.bean

/**
 * A card of the result page: a scene the user can run next, or the ad card when isAd is set.
 */
class CardItem {
    var type: Int = 0
    var title: String? = null
    var desc: String? = null
    var iconRes: Int = 0
    var buttonText: String? = null
    var isAd: Boolean = false
}
