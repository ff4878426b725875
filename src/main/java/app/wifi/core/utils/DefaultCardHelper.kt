/*
 * Turns scene ids into result-page cards by looking each id up in a fixed table of four resource
 * ids and filling a new CardItem from them. The result keeps the input order and may be shorter
 * than the input or empty. The class is open, so a subclass can replace createCardItems.
 */
package app.wifi.core.utils

import android.app.Activity
import com.alvaza.cmwifi.bean.CardItem
import com.alvaza.wind.wifi.R

/**
 * One card per scene id, in the given order, with the scene's title, icon, a line of text and a
 * button. Ids without a card are left out.
 */
open class DefaultCardHelper : CardHelper {
    override fun createCardItems(types: List<Int>, activity: Activity): MutableList<CardItem> {
        val items = mutableListOf<CardItem>()
        for (type in types) {
            // An id not in CARDS, such as 12, gives null and is skipped, while an id repeated in
            // types yields one card per occurrence.
            val res = CARDS[type] ?: continue
            items.add(CardItem().apply {
                this.type = type
                // Array slots are fixed: 0 title, 1 text and 2 button label are resolved to
                // strings here through the activity, and 3 is kept as a drawable resource id.
                title = activity.getString(res[0])
                desc = activity.getString(res[1])
                buttonText = activity.getString(res[2])
                iconRes = res[3]
            })
        }
        return items
    }

    companion object {
        /** scene id to title, text, button and icon. */
        private val CARDS = mapOf(
            0 to intArrayOf(R.string.clean_text, R.string.card_desc_clean, R.string.card_button_clean, R.drawable.icon_clean_wancheng),
            1 to intArrayOf(R.string.boost_text, R.string.card_desc_boost, R.string.card_button_boost, R.drawable.icon_boost_wancheng),
            2 to intArrayOf(R.string.cooler_text, R.string.card_desc_cool, R.string.card_button_cool, R.drawable.icon_cool_wancheng),
            3 to intArrayOf(R.string.battery_saver_text, R.string.card_desc_battery, R.string.card_button_battery, R.drawable.icon_bartery_wancheng),
            11 to intArrayOf(R.string.wifi_boost, R.string.card_desc_wifi_boost, R.string.card_button_boost, R.drawable.icon_wljs_jieguo),
            13 to intArrayOf(R.string.network_test_text, R.string.card_desc_speed, R.string.card_button_speed, R.drawable.icon_wlcs_jieguo),
            14 to intArrayOf(R.string.fangcengwang_text, R.string.card_desc_wifi_safe, R.string.card_button_check, R.drawable.icon_fcw_jieguo),
            15 to intArrayOf(R.string.mobile_boost_text, R.string.card_desc_mobile_boost, R.string.card_button_boost, R.drawable.ic_wifi_boosting),
            16 to intArrayOf(R.string.safe_test_text, R.string.card_desc_safe_test, R.string.card_button_check, R.drawable.antivirus_end_icon)
        )
    }
}
