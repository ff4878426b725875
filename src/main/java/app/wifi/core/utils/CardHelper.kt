package app.wifi.core.utils

import android.app.Activity
import com.alvaza.cmwifi.bean.CardItem

/**
 * Builds the result page cards for a list of scene ids.
 */
interface CardHelper {
    fun createCardItems(types: List<Int>, activity: Activity): MutableList<CardItem>
}
