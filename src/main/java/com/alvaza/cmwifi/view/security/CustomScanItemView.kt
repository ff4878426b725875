package com.alvaza.cmwifi.view.security

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvaza.wind.wifi.R

/**
 * One row of SecurityScanView: icon, title, a second text and the scan state. Without an icon the
 * Wi-Fi boost icon is shown.
 */
class CustomScanItemView(context: Context, title: String, icon: Drawable?) : RelativeLayout(context) {
    val iconView: ImageView
    private val packageView: TextView
    private val stateView: TextView
    private var pending: Runnable? = null
    private var isFinished = false

    /** Called by the row when its scan is done; SecurityScanView moves on to the next row. */
    var onFinished: ((CustomScanItemView) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_custom_scan, this, true)
        iconView = findViewById(R.id.iv_scan_icon)
        packageView = findViewById(R.id.tv_scan_package)
        stateView = findViewById(R.id.tv_scan_state)
        findViewById<TextView>(R.id.tv_scan_title).text = title
        if (icon != null) {
            iconView.setImageDrawable(icon)
        }
    }

    fun setPackageTextView(text: String) {
        packageView.text = text
    }

    fun startScan() {
        stateView.setText(R.string.scan_item_scanning)
    }

    /**
     * Ends this row's scan after delayMillis with its result (true = no risk). Calls while one is
     * pending, or after the row is done, change nothing.
     */
    fun Next(delayMillis: Int, result: Boolean) {
        if (isFinished || pending != null) {
            return
        }
        val finish = Runnable {
            pending = null
            isFinished = true
            stateView.setText(if (result) R.string.scan_item_safe else R.string.scan_item_risk)
            stateView.setTextColor(ContextCompat.getColor(context, if (result) R.color.complete_page_value_color else R.color.wifi_un_connect_notify_color))
            onFinished?.invoke(this)
        }
        pending = finish
        postDelayed(finish, delayMillis.toLong())
    }

    /** Drops a pending end, so a later Next starts it again. */
    fun cancel() {
        pending?.let { removeCallbacks(it) }
        pending = null
    }
}
