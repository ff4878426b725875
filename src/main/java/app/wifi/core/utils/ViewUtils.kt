/*
 * Null-tolerant visibility helpers; hide uses GONE, so the view also gives up its layout space.
 */
package app.wifi.core.utils

import android.view.View

object ViewUtils {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)
