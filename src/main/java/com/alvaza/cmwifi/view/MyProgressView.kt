/*
 * Draws a two-layer arc gauge: a solid white arc whose sweep is set by setAngle, then a
 * translucent white base arc over the full configured sweep. The start angle and base sweep come
 * from XML attributes, with defaults of 120 and 300 degrees. onMeasure fits the arc rectangle
 * inside the centred square, inset by the stroke width, and onDraw paints both arcs on each frame.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cm.lib.utils.UtilsSize
import com.alvaza.cmwifi.R.styleable
import com.alvaza.wind.wifi.R
import kotlin.math.min

class MyProgressView constructor(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var mPaint: Paint = Paint()
    private val mBasePaint: Paint = Paint()
    var mWidth = 0
    var mHeight = 0
    var mRadius = 0

    private var mStartAngle: Float? = null
    private var mEndAngle: Float? = null

    var mRect = RectF()
    private var mLastProgress: Float = 0f

    init {
        val ta = context?.obtainStyledAttributes(attrs, styleable.MyProgressView)
        mStartAngle = ta?.getFloat(styleable.MyProgressView_mpv_startAngle, 120f)
        mEndAngle = ta?.getFloat(styleable.MyProgressView_mpv_endAngle, 300f)
        ta?.recycle()

        mPaint.color = Color.WHITE
        mPaint.strokeWidth = UtilsSize.dpToPx(context, 25f).toFloat()
        mPaint.flags = Paint.ANTI_ALIAS_FLAG
        mPaint.style = Paint.Style.STROKE

        mBasePaint.color = Color.parseColor("#88FFFFFF")
        mBasePaint.strokeWidth = mPaint.strokeWidth
        mBasePaint.flags = Paint.ANTI_ALIAS_FLAG
        mBasePaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mPaint.color = Color.WHITE
        // These are null only when the context was null at construction, because the attributes
        // were then never read; the defaults match the XML ones.
        if (mStartAngle == null) {
            mStartAngle = 120f
        }

        if (mEndAngle == null) {
            mEndAngle = 300f
        }

        // mLastProgress is a sweep in degrees, so progress 50 with an offset of 20 sweeps 70
        // degrees from the start angle.
        canvas.drawArc(mRect, mStartAngle!!, mLastProgress, false, mPaint)
        mEndAngle?.let {
            canvas.drawArc(mRect, mStartAngle!!, it, false, mBasePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)

        val defStroke = mPaint.strokeWidth
        mRadius = min(mWidth, mHeight) / 2
        // For a 400x300 view with a 50px stroke, the radius is 150 and the rect runs from (100,50)
        // to (300,250).
        mRect.set(
            mWidth / 2 - mRadius + defStroke,
            mHeight / 2 - mRadius + defStroke,
            mWidth / 2 + mRadius - defStroke,
            mHeight / 2 + mRadius - defStroke
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setAngle(progress: Float) {
        // If the resource string is not an integer, the exception is printed and 20 degrees is
        // used.
        var offset = try {
            Integer.parseInt(context.getString(R.string.speed_offset_angle))
        } catch (e: Exception) {
            e.printStackTrace()
            20
        }
        mLastProgress = (progress + offset)
        invalidate()
    }
}
