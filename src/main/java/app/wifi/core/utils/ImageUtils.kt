package app.wifi.core.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ImageUtils {
    /**
     * Shows the drawable in the view; a missing drawable leaves the view as it is.
     */
    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView?, @DrawableRes resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        imageView?.setImageDrawable(drawable)
    }
}
