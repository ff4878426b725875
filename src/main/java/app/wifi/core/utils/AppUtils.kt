/*
 * Every helper fetches the application from CMApplication on each call, so callers need no Context
 * of their own and resources resolve against the application context rather than any activity's.
 */
package app.wifi.core.utils

import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cm.logic.tool.CMApplication

/**
 * Resource and toast helpers on the application context.
 */
object AppUtils {
    @JvmStatic
    fun showToast(text: String) {
        // Uses the application context, so a toast can be shown without a live activity.
        Toast.makeText(CMApplication.getApplication(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getString(@StringRes resId: Int): String = CMApplication.getApplication().getString(resId)

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(CMApplication.getApplication(), resId)

    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? =
        ContextCompat.getDrawable(CMApplication.getApplication(), resId)
}
