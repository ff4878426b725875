/*
 * Custom RelativeLayout showing a download or upload icon that pulses while the view is visible.
 * The constructor inflates the binding into itself and picks the icon from the isDownload
 * attribute. Visibility changes start or cancel an endless alpha animation, and detaching from the
 * window hands the animator to UtilsAnimator.releaseValueAnimator.
 */
package com.talletra.app.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.speedtest.binding.ViewTestSpeedBinding
import cm.scene2.utils.UtilsAnimator
import com.alvaza.wind.wifi.R

class TestSpeedLoadingView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    val viewBinding = ViewTestSpeedBinding.inflate(LayoutInflater.from(context), this, true)
    var valueAnimator: ValueAnimator? = null

    init {
        // When isDownload is not set, the view defaults to download.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.TestSpeedView)
        val isDownload = typedArray.getBoolean(R.styleable.TestSpeedView_isDownload, true)
        typedArray.recycle()

        val resId = if (isDownload) R.drawable.icon_download else R.drawable.icon_upload

        viewBinding.image.setBackgroundResource(resId)
    }

    /**
     * Cancels any earlier animator before creating a new one, so repeated VISIBLE callbacks do not
     * leave two animators writing alpha.
     */
    private fun start() {
        this.valueAnimator?.cancel()
        // Each 500 ms cycle fades alpha 0 → 1 → 0 and repeats until cancelled.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
        valueAnimator.addUpdateListener {
            viewBinding.image.alpha = it.animatedValue as Float
        }
        valueAnimator.duration = 500
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        this.valueAnimator = valueAnimator
        this.valueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UtilsAnimator.releaseValueAnimator(valueAnimator)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this view or an ancestor. Any change to VISIBLE restarts the pulse
        // from alpha 0, and any other value cancels it.
        if (visibility == View.VISIBLE) {
            start()
        } else {
            valueAnimator?.cancel()
        }
    }

}
