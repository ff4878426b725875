/*
 * Creates and binds RecyclerView rows for a list of WifiBean items. create maps view types 1 to 5
 * to five holder classes and layouts. bind picks the holder class from bean.type and casts to it,
 * so the view type used for a row and its bean's type must agree, or the cast throws
 * ClassCastException. The value of x.b("network_state") decides which texts, icons and click
 * handlers the top and clean rows get. Most action handlers first ask mClickListener.canClick,
 * then call d_2.a with a key and open a screen. Ad rows keep their ad view in the caller-owned
 * mAdMap under the row position, so a later bind reuses it.
 */
package com.talletra.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.alvaza.cmwifi.bean.WifiBean
import com.alvaza.cmwifi.main.anim.CourseAnimActivity
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity
import com.alvaza.cmwifi.main.network.WifiInfoActivity
import com.alvaza.cmwifi.main.network.WifiTestSpeedActivity
import com.alvaza.wind.wifi.R
import h.b.e.o
import h.f.a.b.d.k_2
import j.f.a.i.e.b.a_2
import j.f.a.i.e.b.c_2
import j.f.a.f.i.e_2
import j.f.a.h.d_2
import j.f.a.j.a0
import j.f.a.j.b0
import j.f.a.j.x
import j.f.a.j.y
import j.f.a.j.z

/**
 * Keeps no per-row state of its own: the attach listener lives in a view tag and ad views live in
 * the mAdMap that the caller passes to bind.
 */
class MyViewHolderImpl : a_2 {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item itself. Any view
     * type outside 1 to 5, for example 0 or 6, falls back to the plain WifiViewHolder layout.
     */
    override fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> WifiTopViewHolder(inflater.inflate(R.layout.item_wifi_top1, parent, false))
            2 -> WifiCleanViewHolder(inflater.inflate(R.layout.item_wifi_clean1, parent, false))
            3 -> WifiViewHolder(inflater.inflate(R.layout.item_wifi, parent, false))
            4 -> WifiLostViewHolder(inflater.inflate(R.layout.item_wifi_lost, parent, false))
            5 -> WifiADViewHolder(inflater.inflate(R.layout.item_wifi_ad, parent, false))
            else -> WifiViewHolder(inflater.inflate(R.layout.item_wifi, parent, false))
        }
    }

    @JvmField
    var mInit = false

    /**
     * The lint suppression covers tvTip, which gets text built from string templates at runtime.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(mClickListener: c_2.a_2?,
        mAdMap: MutableMap<Int, View>, mList: List<WifiBean>, baseHolder: RecyclerView.ViewHolder, i: Int) {
        // An empty list returns at once and leaves the holder untouched. Otherwise i must be a
        // valid index into mList, or the get throws.
        if (mList.size > 0) {
            val bean = mList[i] ?: return
            // A bean with no type returns early, so a recycled holder keeps whatever a previous
            // bind put in it.
            if (bean.type == null) return
            when (bean.type) {
                1 -> {
                    val holder = baseHolder as WifiTopViewHolder
                    // The tag holds the listener added by an earlier bind of this recycled view.
                    // Removing it first keeps a single start/stop listener on ivBg; without this,
                    // every rebind would stack another one.
                    holder.ivBg.tag?.let {
                        holder.ivBg.removeOnAttachStateChangeListener(it as? View.OnAttachStateChangeListener)
                    }
                    // Starts the DiffuseView when the row is attached to a window and stops it on
                    // detach, so it only runs while the row is attached.
                    val listener = object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                            holder.ivBg.start()
                        }

                        override fun onViewDetachedFromWindow(view: View) {
                            holder.ivBg.stop()
                        }
                    }
                    holder.ivBg.addOnAttachStateChangeListener(listener)
                    // Storing the listener in the tag lets the next bind find and remove it.
                    holder.ivBg.tag = listener

                    // 菜单事件
                    holder.ivMenu.setOnClickListener {
                        // The is check also fails for null, so with no listener a menu tap does
                        // nothing.
                        if (mClickListener is c_2.a_2) {
                            mClickListener.menuClick()
                        }
                    }

                    // 权限点击事件
                    holder.ivPermission.setOnClickListener{
                        if (mClickListener is c_2.a_2) {
                            mClickListener.permissionClick()
                        }
                    }

                    // States 2 and 3 share the no-network look. State 1 shows bean.name and state
                    // 5 the mobile label. Any other value leaves these views as a previous bind
                    // left them.
                    when (x.b("network_state")) {
                        2,
                        3 -> {
                            holder.ivWifiStatus.setImageResource(R.drawable.bg_not_net)
                            // This handler does not check canClick. It calls d_2.a("wifi_open")
                            // and then b0.r(), the same pair the openWifi button uses in row type
                            // 4.
                            holder.ivWifiStatus.setOnClickListener {
                                d_2.a("wifi_open")
                                b0.r()
                            }
                            holder.tvState.setText(y.c(R.string.item_wifi_top_unconnect))
                            holder.tvWifiName.setText(y.c(R.string.item_wifi_top_net_lost2))
                            holder.tvDownloadSpeed.setText(y.c(R.string.item_wifi_top_net_lost2))
                            holder.tvUploadSpeed.setText(y.c(R.string.item_wifi_top_net_lost2))
                            holder.tvTip.setText(y.c(R.string.item_wifi_top_net_lost))
                        }
                        1 -> {
                            holder.tvDownloadSpeed.text = z.b().c()
                            holder.tvWifiName.text = bean.name
                            holder.tvUploadSpeed.text = z.b().e()
                            holder.ivWifiStatus.setImageResource(R.drawable.bg_wifi_boost)
                            holder.tvState.text = y.c(R.string.connected)
                            holder.ivWifiStatus.setOnClickListener {
                                // A null listener never blocks the click; only a non-null listener
                                // whose canClick returns false stops it.
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("acceleration")
                                // CourseAnimActivity.H gets a number per action plus "main": 11
                                // here, 15 for mobile, and 14, 18, 16, 3, 2 and 0 for the clean
                                // row actions.
                                CourseAnimActivity.H(holder.itemView.context, 11, "main")
                            }
                            // K0(11) picks the tip. When it is true, the percent comes from
                            // x.b("pull_wifi_boost"), so a value of 30 ends the text in "30%".
                            // When it is false, an HTML tip with a coloured word is shown instead.
                            holder.tvTip.text = if (j.f.a.f.a_2.h().c(j.f.a.f.k.a_2::class.java).K0(11))
                                "本次已为您加速${x.b("pull_wifi_boost")}%"
                            else
                                Html.fromHtml("当前<font color='#00E0A4'>WiFi</font>可加速")
                        }
                        5 -> {
                            holder.tvWifiName.setText(y.c(R.string.mobile))
                            holder.tvDownloadSpeed.text = z.b().c()
                            holder.tvUploadSpeed.text = z.b().e()
                            holder.ivWifiStatus.setImageResource(R.drawable.bg_wifi_boost)
                            holder.tvState.text = y.c(R.string.connected)
                            holder.ivWifiStatus.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("move")
                                CourseAnimActivity.H(holder.itemView.context, 15, "main")
                            }
                            // Same pattern as the Wi-Fi branch, but it checks K0(15) and takes the
                            // percent from "pull_mobile_boost".
                            holder.tvTip.text =
                                if (j.f.a.f.a_2.h().c(j.f.a.f.k.a_2::class.java).K0(15))
                                    "本次已为您加速${x.b("pull_mobile_boost")}%"
                                else
                                    Html.fromHtml("当前<font color='#00E0A4'>网络</font>可加速")
                        }
                    }
                }
                2 -> {
                    val holder = baseHolder as WifiCleanViewHolder
                    // States 1 and 5 call a0.c on linNetwork and wire its three entries. States 2
                    // and 3 call a0.a on it and set no handlers. Any other value leaves linNetwork
                    // as it was.
                    when (x.b("network_state")) {
                        1 -> {
                            a0.c(holder.linNetwork)
                            holder.checkNetwork.setText(y.c(R.string.item_wifi_top_anti_rubbing_net))
                            holder.networkSpeed.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("velocity")
                                val context = holder.itemView.context
                                val intent = Intent(context, WifiTestSpeedActivity::class.java)
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                // activity from a context that is not an Activity, so the flag is
                                // added only in that case.
                                if (context !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(intent)
                            }
                            holder.checkNetwork.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("rubbing")
                                CourseAnimActivity.H(holder.itemView.context, 14, "main")
                            }
                            // Both this entry and checkNetwork report "rubbing" to d_2.a, but they
                            // open different screens: 18 here and 14 for checkNetwork.
                            holder.networkBoost.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("rubbing")
                                CourseAnimActivity.H(holder.itemView.context, 18, "main")
                            }
                        }
                        2 -> {
                            // No listeners are reset in this state, so a recycled holder keeps any
                            // handlers that an earlier bind attached to the network entries.
                            a0.a(holder.linNetwork)
                        }
                        3 -> {
                            a0.a(holder.linNetwork)
                        }
                        5 -> {
                            a0.c(holder.linNetwork)
                            // State 5 reuses checkNetwork with the safety-test label, and its
                            // click passes 16 instead of 14.
                            holder.checkNetwork.setText(y.c(R.string.safe_test_text))
                            holder.checkNetwork.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("safe")
                                CourseAnimActivity.H(holder.itemView.context, 16, "main")
                            }
                            holder.networkSpeed.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("velocity")
                                val context = holder.itemView.context
                                val intent = Intent(context, WifiTestSpeedActivity::class.java)
                                if (context !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(intent)
                            }
                            holder.networkBoost.setOnClickListener {
                                if (mClickListener != null && !mClickListener.canClick()) {
                                    return@setOnClickListener
                                }
                                d_2.a("rubbing")
                                CourseAnimActivity.H(holder.itemView.context, 18, "main")
                            }
                        }
                    }

                    // These three handlers are set for every network_state value, not just the
                    // ones handled above.
                    holder.boost.setOnClickListener {
                        if (mClickListener != null && !mClickListener.canClick()) {
                            return@setOnClickListener
                        }
                        d_2.a("boost")
                        CourseAnimActivity.H(holder.itemView.context, 3, "main")
                    }
                    holder.cool.setOnClickListener {
                        if (mClickListener != null && !mClickListener.canClick()) {
                            return@setOnClickListener
                        }
                        d_2.a("cool")
                        CourseAnimActivity.H(holder.itemView.context, 2, "main")
                    }
                    holder.deepClean.setOnClickListener {
                        if (mClickListener != null && !mClickListener.canClick()) {
                            return@setOnClickListener
                        }
                        d_2.a("clear")
                        // K0(0) chooses the path: true opens CourseAnimActivity with 0, and false
                        // opens JunkCleanActivity.Z directly.
                        if (j.f.a.f.a_2.h().c(j.f.a.f.k.a_2::class.java).K0(
                                0
                            )
                        ) {
                            CourseAnimActivity.H(holder.itemView.context, 0, "main")
                        } else {
                            JunkCleanActivity.Z(holder.itemView.context,"main")
                        }
                    }
                }
                3 -> {
                    val holder = baseHolder as WifiViewHolder
                    // Only the last row gets a0.a on viewBottom; all others get a0.c. With 5
                    // items, that means only i == 4.
                    if (i == mList.size - 1) {
                        a0.a(holder.viewBottom)
                    } else {
                        a0.c(holder.viewBottom)
                    }

                    // The cast assumes MarginLayoutParams, which RecyclerView.LayoutParams
                    // extends. Assigning the params back makes the view re-run layout.
                    val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    // Only position 1 gets a -5f margin converted by o.a. Every other position is
                    // set back to 0, because recycled holders keep the margin from earlier binds.
                    params.topMargin = if (i == 1) {
                        o.a(holder.itemView.context, -5f)
                    } else {
                        0
                    }
                    holder.itemView.layoutParams = params

                    // Initial data.
                    holder.name.text = bean.result?.SSID
                    // This default covers any level not listed below. For example, level 50 shows
                    // level_3, the same icon as level 100.
                    var drawable: Drawable = holder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_3)
                    drawable = when (bean.level) {
                        100 -> holder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_3)
                        80 -> holder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_2)
                        30 -> holder.itemView.context.resources.getDrawable(R.drawable.icon_wifi_level_1)
                        else -> drawable
                    }
                    // Puts the signal icon to the right of the name.
                    holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    bean.result?.SSID?.let {
                        // connect gets a0.a when x.e(SSID) is null or empty, or when b0.d() equals
                        // this SSID, and a0.c otherwise. A null SSID skips this, so connect keeps
                        // its earlier state.
                        if (x.e(it).isNullOrEmpty() || b0.d() == it) {
                            a0.a(holder.connect)
                        } else {
                            a0.c(holder.connect)
                        }
                    }

                    // Initial click
                    holder.itemView.setOnClickListener {
                        if (mClickListener != null && !mClickListener.canClick()) {
                            return@setOnClickListener
                        }
                        d_2.a("wifi_list")
                        // The scan result is handed to Y3 on the e_2 instance before
                        // WifiInfoActivity opens with 2. With a null result, d_2.a is still called
                        // but no screen opens.
                        bean.result?.let {
                            j.f.a.f.a_2.h().c(e_2::class.java).Y3(it)
                            WifiInfoActivity.f.a(holder.itemView.context, 2)
                        }
                    }
                }
                4 -> {
                    val holder = baseHolder as WifiLostViewHolder
                    // Unlike most handlers here, this one does not check canClick.
                    holder.openWifi.setOnClickListener {
                        d_2.a("wifi_open")
                        b0.r()
                    }
                }
                5 -> {
                    val holder = baseHolder as WifiADViewHolder
                    val flAd = holder.flAd
                    // flAd gets a0.a first, and a0.c is called only once an ad view is in place.
                    a0.a(flAd)
                    // mAdMap is keyed by adapter position, so a cached view belongs to a position,
                    // not to a bean.
                    val view = mAdMap[i]
                    if (view != null) {
                        (view.parent as? ViewGroup)?.run { removeView(view) }
                        flAd.removeAllViews()
                        flAd.addView(view)
                        a0.c(flAd)
                    } else {
                        // c4 gets the "view_ad_main" key and the frame and returns a Boolean. Only
                        // when it is true and the frame has a child is that first child cached
                        // under i. Otherwise nothing is cached, and the next bind calls c4 again.
                        val shown = h.f.a.a_2.g().c(k_2::class.java)
                            .c4("view_ad_main", flAd)
                        if (shown && flAd.childCount > 0) {
                            val adView = flAd.get(0)
                            mAdMap[i] = adView
                            a0.c(flAd)
                        }
                    }
                }
            }
        }
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    fun destroy() {}

    /**
     * Used for type 3 rows and also for any unknown view type in create. As an inner class, each
     * holder keeps a reference to its MyViewHolderImpl.
     */
    inner class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_tv_wifi_name)
        val connect: TextView = itemView.findViewById(R.id.item_tv_connect)
        val viewBottom: View = itemView.findViewById(R.id.view_bottom)
    }

    /**
     * ivBg's type is inferred from findViewById, so the view with id iv_bg in item_wifi_top1 must
     * be a DiffuseView, or construction throws ClassCastException.
     */
    inner class WifiTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvState: TextView = itemView.findViewById(R.id.item_tv_wifi_state)
        val tvWifiName: TextView = itemView.findViewById(R.id.tv_wifi_name)
        val tvUploadSpeed: TextView = itemView.findViewById(R.id.tv_upload_speed)
        val tvDownloadSpeed: TextView = itemView.findViewById(R.id.tv_download_speed)
        val ivBg: DiffuseView = itemView.findViewById(R.id.iv_bg)
        val ivWifiStatus: ImageView = itemView.findViewById(R.id.iv_wifi_status)
        val ivMenu: ImageView = itemView.findViewById(R.id.iv_menu)
        val ivPermission: ImageView = itemView.findViewById(R.id.iv_permission)
        val tvTip: TextView = itemView.findViewById(R.id.item_tv_tip)

    }

    /**
     * Holds the clean row's action entries. linNetwork wraps the network entries that bind
     * switches by network_state.
     */
    inner class WifiCleanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deepClean: TextView = itemView.findViewById(R.id.item_tv_deep_clean)
        val boost: TextView = itemView.findViewById(R.id.item_tv_boost)
        val cool: TextView = itemView.findViewById(R.id.item_tv_cool)
        val networkBoost: TextView = itemView.findViewById(R.id.item_tv_network_boost)
        val networkSpeed: TextView = itemView.findViewById(R.id.item_tv_network_speed_test)
        val checkNetwork: TextView = itemView.findViewById(R.id.item_tv_network_check)
        val linNetwork: LinearLayout = itemView.findViewById(R.id.item_lin_network)
    }

    /**
     * Its only view is the button that bind wires to d_2.a("wifi_open") and b0.r().
     */
    inner class WifiLostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val openWifi: TextView = itemView.findViewById(R.id.tv_open_wifi)
    }

    /**
     * flAd is the frame that bind fills with a cached view or through c4.
     */
    inner class WifiADViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flAd: FrameLayout = itemView.findViewById(R.id.item_fl_ad)
    }
}
