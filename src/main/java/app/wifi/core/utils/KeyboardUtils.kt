/*
 * Both calls go through the InputMethodManager looked up from the view's own context on each call.
 */
package app.wifi.core.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a view.
 */
object KeyboardUtils {
    @JvmStatic
    fun show(view: View) {
        // Focus comes first because the input method only shows for the view that has focus.
        view.requestFocus()
        inputManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hide(view: View) {
        inputManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputManager(view: View): InputMethodManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
