/*
 * A vertical tab built in code: an icon above a title, with separate icon resources and text
 * colours for the checked and unchecked states. setChecked swaps both and sets isSelected, and
 * MainTabLayout calls it whenever the selection moves.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * One bottom tab: an icon over its title. The title's visibility is View.VISIBLE unless given;
 * the middle tab passes View.GONE (8), so its larger icon stands alone.
 */
class MainTabView @JvmOverloads constructor(
    context: Context,
    @DrawableRes private val iconRes: Int,
    @DrawableRes private val iconSelectedRes: Int,
    val name: String,
    private val color: Int,
    private val checkedColor: Int,
    titleVisibility: Int = View.VISIBLE
) : LinearLayout(context) {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        // A visible title gives a 24 dp icon, and any other visibility gives 40 dp; for example,
        // 40 × 3.0 = 120 px at density 3.
        val iconSize = ((if (titleVisibility == View.VISIBLE) 24 else 40) * density).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize))
        titleView.text = name
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        titleView.visibility = titleVisibility
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starts unchecked, so the icon and colour are set before the first selection.
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        // isSelected lets selector drawables and colour state lists in this view react to the
        // checked state.
        isSelected = checked
        iconView.setImageResource(if (checked) iconSelectedRes else iconRes)
        titleView.setTextColor(if (checked) checkedColor else color)
    }
}
