/*
 * A horizontal title bar built in code: a square close icon followed by a title that fills the
 * remaining width. Pages set only the title text and the close action.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Title bar with a close button on the left and the page title beside it.
 */
class MyToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val closeView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The close icon gets a 48 dp square; at density 2.0 that is 96 px.
        val size = (48 * resources.displayMetrics.density).toInt()
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeView.scaleType = ImageView.ScaleType.CENTER
        addView(closeView, LayoutParams(size, size))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // Width 0 with weight 1 makes the title take all the space to the right of the icon.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * A null listener leaves the close icon with no action.
     */
    fun setOnClickCloseListener(listener: OnClickListener?) {
        closeView.setOnClickListener(listener)
    }
}
