/*
 * Binds the rows of a WiFi home list to their views. createViewHolder turns a numeric type code
 * into a layout and a matching holder, and bindViewHolder reads the WifiBean at a position and
 * fills that holder according to bean.type. The caller supplies the list, a cache of ad views
 * keyed by position, and a callback through which every click action is run. The header row is
 * shaped by the "network_state" preference, and SceneMgr cooldown checks choose its tip text. The
 * holder created for a position must have been made from the same code as that bean's type, or the
 * casts in binding throw.
 */
package wifi.boost.list

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.ScanResult
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import cm.lib.utils.UtilsNetwork
import cm.tt.cmmediationchina.core.`in`.IMediationMgr
import com.airbnb.lottie.LottieAnimationView
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.network.WifiInfoActivity
import com.alvaza.cmwifi.main.network.WifiTestSpeedActivity
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
import com.alvaza.wind.wifi.R
import ads.mediation.sdk.MediationFactory
import app.wifi.core.logic.AppContext
import app.speed.monitor.WifiConnectContract
import app.scene.SceneMgr
import app.stats.log.MainLog
import wifi.boost.list.WifiListAdapter2.AdapterBlockCallback
import app.wifi.core.utils.AppUtils
import app.wifi.core.utils.PrefUtils
import lib.wifi.app.utils.TrafficUtils
import app.wifi.core.utils.ViewUtils
import app.wifi.core.utils.WifiUtils

/**
 * Holds no state of its own: the list, the ad cache and the callback all arrive as arguments on
 * each bind, so one instance can serve any list that supplies them.
 */
class WifiListAdapter : WifiListBinder {
    // viewType: 1 头部, 2 清理, 3 WIFI列表项, 4 WIFI未打开, 5 广告
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This generic item view is only used by the fallback branch below; each known type code
        // inflates its own layout instead.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wifi, parent, false)
        return when (viewType) {
            2 -> {
                WifiCleanHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_clean, parent, false))
            }
            3 -> {
                WifiItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi, parent, false))
            }
            1 -> {
                WifiTopHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_top, parent, false))
            }
            5 -> {
                AdHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_ad, parent, false))
            }
            4 -> {
                WifiLostHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_lost, parent, false))
            }
            else -> {
                // Any unknown type code falls back to a plain WiFi item holder, so binding a bean
                // whose type is outside 1..5 does nothing to it, because no bind branch matches.
                WifiItemHolder(view)
            }
        }
    }

    /**
     * 具体的业务定义代码
     */
    override fun bindViewHolder(
        callback: AdapterBlockCallback?,
        mAdMap: MutableMap<Int, View>,
        mList: MutableList<WifiBean?>,
        baseHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // An empty list skips binding entirely; a non-empty list is indexed directly by position,
        // so the caller must keep position within the list bounds.
        if (mList.size > 0) {
            val bean = mList[position]
            if (bean == null || bean.type == null) {
                return
            }
            // Each branch casts baseHolder to the holder class that createViewHolder returned for
            // the same code; a bean whose type differs from the holder's view type throws
            // ClassCastException here.
            when (bean.type) {
                1 -> {
                    val topHolder = baseHolder as WifiTopHolder
                    topHolder.stateView.text = bean.state
                    topHolder.nameView.text = bean.name
                    topHolder.levelSubText.text = AppUtils.getString(R.string.item_wifi_top_level)
                    val mgr = AppContext.getInstance().createInstance(SceneMgr::class.java)
                    // While scene 11 is in cooldown, the tip shows the stored percentage instead
                    // of the generic prompt; for example, a saved "pull_wifi_boost" of 23 produces
                    // the text ending in "23%".
                    if (mgr.isInCooldown(11)) {
                        topHolder.tipView.text = "本次已为您加速" + PrefUtils.getInt("pull_wifi_boost") + "%"
                    } else {
                        topHolder.tipView.text = AppUtils.getString(R.string.curr_wifi_can_boost)
                    }
                    if (bean.icon != null) {
                        topHolder.iconView.setImageResource(bean.icon!!)
                    }
                    // The level icon and all five header sections are reset to visible on every
                    // bind, so a recycled holder starts from a known state before the
                    // network-state branch hides or restyles parts of it.
                    val level = AppUtils.getDrawable(R.drawable.icon_wifi_level)
                    topHolder.levelView.setCompoundDrawablesWithIntrinsicBounds(level, null, null, null)
                    ViewUtils.show(topHolder.levelLayout)
                    ViewUtils.show(topHolder.boostLayout)
                    ViewUtils.show(topHolder.iconView)
                    ViewUtils.show(topHolder.animView)
                    ViewUtils.show(topHolder.tipView)
                    // 1 WIFI已连接, 5 移动网络, 3 WIFI未打开, 2 未连接
                    when (PrefUtils.getInt("network_state")) {
                        1 -> {
                            topHolder.safeText.text = AppUtils.getString(R.string.item_wifi_top_anti_rubbing_net)
                            topHolder.boostButton.text = AppUtils.getString(R.string.item_wifi_top_boost)
                            if (bean.result != null) {
                                // With a scan result, the percentage is computed from its raw
                                // level by WifiUtils.getSignalPercent; otherwise the bean's own
                                // level is printed as it is, for example 80 becomes "80%".
                                topHolder.levelView.text = WifiUtils.getSignalPercent(bean.result!!.level).toString() + "%"
                            } else {
                                topHolder.levelView.text = bean.level.toString() + "%"
                            }
                            topHolder.boostButton.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                            topHolder.boostLayout.setBackgroundResource(R.drawable.bg_wifi_top_boost)
                            topHolder.iconView.setImageResource(R.drawable.icon_wifi_connect)
                            // Every header action goes through callback?.execute, so with a null
                            // callback the taps are accepted but nothing runs.
                            topHolder.nameLayout.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("details")
                                    WifiInfoActivity.start(topHolder.itemView.context, 1)
                                }
                            }
                            topHolder.topLevelLayout.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("signal")
                                    WifiInfoActivity.start(topHolder.itemView.context, 1)
                                }
                            }
                            topHolder.boostButton.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("acceleration")
                                    CourseAnimActivity.start(
                                        topHolder.itemView.context,
                                        11,
                                        "main"
                                    )
                                }
                            }
                            topHolder.testSpeedLayout.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("velocity")
                                    WifiTestSpeedActivity.launch(topHolder.itemView.context)
                                }
                            }
                            topHolder.safeLayout.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("rubbing")
                                    CourseAnimActivity.start(
                                        topHolder.itemView.context,
                                        14,
                                        "main"
                                    )
                                }
                            }
                        }
                        5 -> {
                            val ctx = topHolder.itemView.context
                            val type = UtilsNetwork.getNetworkType(ctx)
                            // The label defaults to "4G" and is only replaced when getNetworkType
                            // returns 2 or 3; for example, a return of 3 gives a name line
                            // starting with "3G", and any other value keeps "4G".
                            var netName = "4G"
                            when (type) {
                                2 -> netName = "2G"
                                3 -> netName = "3G"
                            }
                            topHolder.safeText.text = AppUtils.getString(R.string.safe_test_text)
                            // The mobile path checks scene 15 and the "pull_mobile_boost"
                            // preference instead of the WiFi scene 11, and it overwrites the tip
                            // text set before the branch.
                            val netMgr = AppContext.getInstance().createInstance(SceneMgr::class.java)
                            if (netMgr.isInCooldown(15)) {
                                topHolder.tipView.text = "本次已为您加速" + PrefUtils.getInt("pull_mobile_boost") + "%"
                            } else {
                                topHolder.tipView.text = AppUtils.getString(R.string.net_can_boost)
                            }
                            // The WiFi level icon set above is cleared because this row shows
                            // traffic text from TrafficUtils rather than a signal percentage.
                            topHolder.levelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            topHolder.boostButton.text = AppUtils.getString(R.string.item_wifi_top_boost)
                            topHolder.stateView.text = AppUtils.getString(R.string.network_connected)
                            topHolder.nameView.text = netName + " 信号加速中"
                            topHolder.levelSubText.text = AppUtils.getString(R.string.net_speed)
                            topHolder.levelView.text = TrafficUtils.getInstance().trafficInfo
                            topHolder.boostButton.text = AppUtils.getString(R.string.item_wifi_top_boost)
                            topHolder.iconView.setBackgroundColor(Color.WHITE)
                            topHolder.iconView.setImageResource(R.drawable.mobile_state)
                            // The cast relies on R.drawable.mobile_state inflating to an
                            // AnimationDrawable; the isRunning check keeps repeated binds from
                            // restarting the animation.
                            val animationDrawable = topHolder.iconView.drawable as AnimationDrawable
                            if (!animationDrawable.isRunning) {
                                animationDrawable.start()
                            }
                            topHolder.boostButton.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                            topHolder.boostLayout.setBackgroundResource(R.drawable.bg_wifi_top_boost)
                            topHolder.boostButton.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("move")
                                    CourseAnimActivity.start(
                                        topHolder.itemView.context,
                                        15,
                                        "main"
                                    )
                                }
                            }
                            topHolder.safeLayout.setOnClickListener {
                                callback?.execute {
                                    MainLog.logKey("safe")
                                    CourseAnimActivity.start(
                                        topHolder.itemView.context,
                                        16,
                                        "main"
                                    )
                                }
                            }
                            // Clearing these listeners stops a holder recycled from the
                            // WiFi-connected state from still opening the WiFi info screen.
                            topHolder.nameLayout.setOnClickListener(null)
                            topHolder.topLevelLayout.setOnClickListener(null)
                        }
                        // In this state the header ends with the level section, animation and tip
                        // hidden, and the boost section shown on a white background, with its
                        // button wired to turn WiFi on.
                        3 -> {
                            ViewUtils.show(topHolder.animView)
                            ViewUtils.show(topHolder.tipView)
                            ViewUtils.hide(topHolder.levelLayout)
                            ViewUtils.hide(topHolder.boostLayout)
                            // The state text is wrapped in an HTML font tag so Html.fromHtml
                            // renders it in red; a null state is printed as the text "null" by
                            // toString.
                            topHolder.stateView.text =
                                Html.fromHtml("<font color='red'>" + bean.state.toString() + "</font>")
                            topHolder.boostButton.text = AppUtils.getString(R.string.open_now)
                            topHolder.boostButton.setBackgroundResource(R.drawable.bg_circular_wifi_button)
                            topHolder.iconView.setImageResource(R.drawable.icon_wifi_lost)
                            ViewUtils.hide(topHolder.animView)
                            ViewUtils.hide(topHolder.tipView)
                            ViewUtils.show(topHolder.boostLayout)
                            topHolder.boostLayout.setBackgroundResource(R.color.white)
                            topHolder.boostButton.setOnClickListener(WifiOpenClickListener)
                            topHolder.nameLayout.setOnClickListener(null)
                        }
                        // In this state the level and boost sections stay hidden, and the boost
                        // button gets the grey style and a listener that does nothing.
                        2 -> {
                            ViewUtils.show(topHolder.animView)
                            ViewUtils.show(topHolder.tipView)
                            ViewUtils.hide(topHolder.levelLayout)
                            ViewUtils.hide(topHolder.boostLayout)
                            topHolder.boostButton.text = AppUtils.getString(R.string.can_not_boost)
                            topHolder.boostButton.setBackgroundResource(R.drawable.bg_circular_wifi_button_999)
                            topHolder.iconView.setImageResource(R.drawable.icon_wifi_unconnect)
                            topHolder.nameLayout.setOnClickListener(null)
                            topHolder.boostButton.setOnClickListener(WifiNoopClickListener)
                        }
                    }
                }
                3 -> {
                    val itemHolder = baseHolder as WifiItemHolder
                    itemHolder.nameView.text = bean.result?.SSID
                    // The strongest icon is the default, and only the exact levels 100, 80 and 30
                    // choose an icon; any other value, such as 55, keeps level_3.
                    var levelImg = itemHolder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_3)
                    when (bean.level) {
                        100 -> {
                            levelImg = itemHolder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_3)
                        }
                        80 -> {
                            levelImg = itemHolder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_2)
                        }
                        30 -> {
                            levelImg = itemHolder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_1)
                        }
                    }
                    itemHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(levelImg, null, null, null)
                    val ssid = bean.result?.SSID
                    // A null SSID leaves connectView untouched, so it keeps whatever visibility
                    // the recycled holder had from its previous bind.
                    if (ssid != null) {
                        // 已保存过密码且不是当前连接的WIFI时才显示连接
                        val isNeedPasswd = PrefUtils.getString(ssid).isNullOrEmpty()
                        if (isNeedPasswd || WifiUtils.getCurrentSsid() == ssid) {
                            ViewUtils.hide(itemHolder.connectView)
                        } else {
                            ViewUtils.show(itemHolder.connectView)
                        }
                    }
                    // The lambda captures this bind's bean, so a later rebind replaces the
                    // listener rather than adding one; a bean without a scan result ignores the
                    // tap after logging.
                    itemHolder.itemView.setOnClickListener {
                        callback?.execute {
                            MainLog.logKey("wifi_list")
                            if (bean.result != null) {
                                val wifiMgr =
                                    AppContext.getInstance().createInstance(WifiConnectContract::class.java)
                                // The scan result is stored on the WifiConnectContract instance
                                // before WifiInfoActivity is started with argument 2.
                                wifiMgr.setScanResult(bean.result as ScanResult)
                                WifiInfoActivity.start(itemHolder.itemView.context, 2)
                            }
                        }
                    }
                }
                2 -> {
                    val cleanHolder = baseHolder as WifiCleanHolder
                    // The three clean actions all pass "main" as the source and differ only in log
                    // key and scene id: 3 for boost and 2 for cool.
                    cleanHolder.boostView.setOnClickListener {
                        callback?.execute {
                            MainLog.logKey("boost")
                            CourseAnimActivity.start(
                                cleanHolder.itemView.context,
                                3,
                                "main"
                            )
                        }
                    }
                    cleanHolder.coolView.setOnClickListener {
                        callback?.execute {
                            MainLog.logKey("cool")
                            CourseAnimActivity.start(
                                cleanHolder.itemView.context,
                                2,
                                "main"
                            )
                        }
                    }
                    cleanHolder.deepCleanView.setOnClickListener {
                        callback?.execute {
                            MainLog.logKey("clear")
                            val mgr = AppContext.getInstance().createInstance(SceneMgr::class.java)
                            // Deep clean goes to the scene animation for id 0 while that scene is
                            // in cooldown, and to JunkCleanActivity otherwise.
                            if (mgr.isInCooldown(0)) {
                                CourseAnimActivity.start(cleanHolder.itemView.context, 0, "main")
                            } else {
                                JunkCleanActivity.launch(cleanHolder.itemView.context, "main")
                            }
                        }
                    }
                }
                4 -> {
                    val lostHolder = baseHolder as WifiLostHolder
                    // The shared WifiOpenNoticeClickListener object is assigned on every bind, so
                    // no per-bind listener is created for this row.
                    lostHolder.openWifiView.setOnClickListener(WifiOpenNoticeClickListener)
                }
                5 -> {
                    val adHolder = baseHolder as AdHolder
                    val container = adHolder.adContainer
                    // The container is hidden first so it stays hidden when neither the cache nor
                    // the mediation call yields a view.
                    ViewUtils.hide(container)
                    // mAdMap caches ad views by adapter position, not by bean, so if rows shift,
                    // the cached ad follows the position number.
                    val view = mAdMap[position]
                    if (view != null) {
                        // A View can have only one parent, and addView on a view that still has a
                        // parent throws IllegalStateException. So the cached ad is detached from
                        // the container it was last shown in before being added here.
                        val p = view.parent
                        if (p is ViewGroup) {
                            p.removeView(view)
                        }
                        adHolder.adContainer.removeAllViews()
                        adHolder.adContainer.addView(view)
                        ViewUtils.show(container)
                    } else {
                        val amgr = MediationFactory.getInstance().createInstance(IMediationMgr::class.java)
                        // Only when showAdView reports success and actually placed a child is the
                        // first child cached for this position, so later binds of the same
                        // position reuse it without another request.
                        if (amgr.showAdView("view_ad_main", container) && container.childCount > 0) {
                            mAdMap[position] = container[0]
                            ViewUtils.show(container)
                        }
                    }
                }
            }
        }
    }

    /**
     * A singleton listener with an empty body. Setting it replaces the listener from a previous
     * bind, and the button stays clickable but does nothing.
     */
    object WifiNoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Used by the header's WiFi-off state; it logs "wifi_open" and then calls WifiUtils.openWifi,
     * with no callback wrapping as the other header actions have.
     */
    object WifiOpenClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            MainLog.logKey("wifi_open")
            WifiUtils.openWifi()
        }
    }

    /**
     * Does exactly what WifiOpenClickListener does, but is a separate object that only the
     * WiFi-off row uses.
     */
    object WifiOpenNoticeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            MainLog.logKey("wifi_open")
            WifiUtils.openWifi()
        }
    }

    /**
     * 链接WIFI的普通数据
     */
    inner class WifiItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is built. If an id is missing from the layout,
         * assigning null to these non-null properties throws at construction.
         */
        val nameView: TextView = itemView.findViewById(R.id.item_tv_wifi_name)
        val connectView: TextView = itemView.findViewById(R.id.item_tv_connect)
    }

    /**
     * 链接WIFI的头部
     */
    inner class WifiTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fields are resolved once per holder from item_wifi_top. Every network-state branch in
         * bindViewHolder writes into this same set, so a recycled holder carries over any field a
         * branch does not reset.
         */
        val stateView: TextView = itemView.findViewById(R.id.item_tv_wifi_state)
        val nameView: TextView = itemView.findViewById(R.id.item_tv_wifi_name)
        val iconView: ImageView = itemView.findViewById(R.id.item_iv_wifi_state)
        val boostLayout: LinearLayout = itemView.findViewById(R.id.item_rel_boost)
        val levelLayout: LinearLayout = itemView.findViewById(R.id.item_lin_level)
        val tipView: TextView = itemView.findViewById(R.id.item_tv_wifi_tip)
        val animView: LottieAnimationView = itemView.findViewById(R.id.lottie_view)
        val boostButton: TextView = itemView.findViewById(R.id.tv_wifi_boost)
        val levelView: TextView = itemView.findViewById(R.id.item_tv_wifi_level)
        val testSpeedLayout: LinearLayout = itemView.findViewById(R.id.item_top_test_speed)
        val safeLayout: LinearLayout = itemView.findViewById(R.id.item_top_net_safe)
        val nameLayout: LinearLayout = itemView.findViewById(R.id.item_lin_wifi_name)
        val topLevelLayout: LinearLayout = itemView.findViewById(R.id.item_top_wifi_level)
        val levelSubText: TextView = itemView.findViewById(R.id.item_tv_wifi_level_sub_text)
        val safeText: TextView = itemView.findViewById(R.id.item_top_tv_net_safe)
    }

    /**
     * 清理功能的item
     */
    inner class WifiCleanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each of these three views gets a fresh click listener on every bind of a type 2 bean,
         * capturing this holder's context.
         */
        val deepCleanView: TextView = itemView.findViewById(R.id.item_tv_deep_clean)
        val boostView: TextView = itemView.findViewById(R.id.item_tv_boost)
        val coolView: TextView = itemView.findViewById(R.id.item_tv_cool)
    }

    /**
     * 为连接WIFI的显示通知
     */
    inner class WifiLostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The only view this row binds; its text and layout come entirely from item_wifi_lost.
         */
        val openWifiView: TextView = itemView.findViewById(R.id.tv_open_wifi)
    }

    /**
     * 广告的item
     */
    inner class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The FrameLayout that receives either a cached ad view or one placed by the mediation
         * manager. Binding clears its children before reusing a cached view.
         */
        val adContainer: FrameLayout = itemView.findViewById(R.id.item_fl_ad)
    }

}
