package app.wifi.core.utils

import cm.logic.tool.CMApplication

object ScreenUtils2 {
    /**
     * Screen width in dp, the unit the ad sizes use.
     */
    @JvmStatic
    fun getScreenWidth(): Int {
        val metrics = CMApplication.getApplication().resources.displayMetrics
        return (metrics.widthPixels / metrics.density).toInt()
    }
}
