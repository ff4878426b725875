package com.alvaza.cmwifi.view.security

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A list of scan rows that are scanned one after the other: the current top row is the first one
 * not done yet (the last row once all are done).
 */
class SecurityScanView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val items = mutableListOf<CustomScanItemView>()
    private var current = 0

    init {
        orientation = VERTICAL
    }

    fun setCustomScanItemViewList(list: List<CustomScanItemView>) {
        endAnim()
        removeAllViews()
        items.clear()
        items.addAll(list)
        current = 0
        for (item in list) {
            item.onFinished = { onItemFinished() }
            addView(item, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun start() {
        current = 0
        items.firstOrNull()?.startScan()
    }

    fun getCurrentTopItemView(): CustomScanItemView {
        return items[current.coerceAtMost(items.size - 1)]
    }

    /** Stops the pending row ends, e.g. while the page is paused. */
    fun endAnim() {
        items.forEach { it.cancel() }
    }

    private fun onItemFinished() {
        if (current < items.size - 1) {
            current++
            items[current].startScan()
        }
    }
}
