/*
 * Fills its whole measured area in a settable color with a radius of half its height, so the short
 * ends are fully rounded like a pill.
 */
package com.galvovik.weather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class RoundCornerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val cornerPaint: Paint = Paint()
    private val bounds: RectF = RectF()
    private var cornerColor: Int = 0

    init {
        cornerPaint.isAntiAlias = true
        cornerPaint.color = cornerColor
        cornerPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        bounds.left = 0f
        bounds.top = 0f
        bounds.right = measuredWidth.toFloat()
        bounds.bottom = measuredHeight.toFloat()
        // The color is reapplied on each draw, so a color set by setRoundCornerColor shows after
        // its invalidate.
        cornerPaint.color = cornerColor
        // For example, a view 24px tall gets 12px corners.
        val radius = bounds.height() / 2f
        canvas.drawRoundRect(bounds, radius, radius, cornerPaint)
    }

    fun setRoundCornerColor(color: Int) {
        cornerColor = color
        invalidate()
    }
}
