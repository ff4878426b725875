package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.wifi.core.utils.WifiUtils
import com.alvaza.cmwifi.bean.NetworkBoostBean
import com.alvaza.wind.wifi.R

/**
 * The boost steps under the network animations: a title, the network name (the current Wi-Fi
 * until setWifiName) and one row per step, marked done by updateNetworkBoost.
 */
class NetworkBoostLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titleView: TextView
    private val wifiNameView: TextView
    private val listLayout: LinearLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_network_boost, this, true)
        titleView = findViewById(R.id.tv_boost_title)
        wifiNameView = findViewById(R.id.tv_boost_wifi_name)
        listLayout = findViewById(R.id.ll_boost_list)
        wifiNameView.text = WifiUtils.getCurrentSsid()
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setWifiName(name: String) {
        wifiNameView.text = name
    }

    fun addNetworkBoost(bean: NetworkBoostBean) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_network_boost, listLayout, false)
        row.findViewById<ImageView>(R.id.iv_boost_icon).setImageResource(bean.iconRes)
        row.findViewById<TextView>(R.id.tv_boost_item_title).text = bean.title
        row.findViewById<TextView>(R.id.tv_boost_item_desc).text = bean.desc
        listLayout.addView(row)
    }

    /**
     * Marks the step at index done; an index without a row is ignored, and a repeat changes
     * nothing.
     */
    fun updateNetworkBoost(index: Int) {
        if (index < 0 || index >= listLayout.childCount) {
            return
        }
        val state = listLayout.getChildAt(index).findViewById<TextView>(R.id.tv_boost_item_state)
        state.setText(R.string.network_boost_state_done)
        state.setTextColor(ContextCompat.getColor(context, R.color.complete_page_value_color))
    }
}
