/*
 * Builds the main bottom tabs from three MainTabView entries. The first is added only when the
 * scene config enables Baidu. The second has an empty title and is added hidden with View.GONE.
 * The third is always added. When Ks video is enabled and the mediation manager returns a
 * non-empty default ad id for "page_ad_video", the third tab's title is replaced before the tabs
 * are built.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.alvaza.wind.wifi.R
import ads.mediation.sdk.MediationFactory
import app.wifi.core.logic.AppContext
import app.scene.config.SceneConfigApi
import app.wifi.core.utils.AppUtils

class WIFITabLayout(context: Context, attrs: AttributeSet?) : MainTabLayout(context, attrs) {
    private var titles = arrayOf<String>("资讯", "", "我的")

    val config: SceneConfigApi = AppContext.getInstance().createInstance(SceneConfigApi::class.java)

    init {
        val color = AppUtils.getColor(R.color.color_tab_normal)
        val checkedColor = AppUtils.getColor(R.color.colorPrimary)

        if (config.isKsVideoEnable()) {
            val mgr: IMediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
            val code = mgr.getDefaultAdId("page_ad_video")
            if (!code.isNullOrEmpty()) {
                // titles.size - 1 is index 2, the third tab, and this must run before the tabs
                // array below reads titles[2].
                titles[titles.size - 1] = "短视频"
            }
        }

        var tabs = arrayOf<MainTabView>(
            MainTabView(
                context,
                R.drawable.icon_news,
                R.drawable.icon_news_selected,
                titles[0],
                color,
                checkedColor
            ),
            MainTabView(
                context,
                R.drawable.icon_wifi,
                R.drawable.icon_wifi_selected,
                titles[1],
                color,
                checkedColor,
                View.GONE
            ),
            MainTabView(
                context,
                R.drawable.icon_video,
                R.drawable.icon_video_selected,
                titles[2],
                color,
                checkedColor
            )
        )

        for (position in tabs.indices) {
            val currentView = tabs[position]
            // Tabs are picked out by title rather than by position, so only the tab whose title
            // equals titles[0] depends on the Baidu flag.
            if (currentView.name == titles[0]) {
                if (config.isBaiduEnable()) {
                    addTabView(currentView)
                }
            } else {
                addTabView(currentView)
            }
        }
    }
}
