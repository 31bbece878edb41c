/*
 * Draws one horizontal dashed line across the vertical middle of the view, from the left padding
 * to the width minus the right padding. Color and stroke width are public properties whose setters
 * only invalidate. onDraw copies them onto the shared paint and rebuilds the path on each frame.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.reflect.AppHelpers

class DashShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val path = Path()

    var dashColor: Int = Color.parseColor("#EAEAEA")
        set(value) {
            field = value
            invalidate()
        }

    var dashWidth: Float = AppHelpers.dpToPx(1.0f)
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val unit = AppHelpers.dpToPx(1.0f)
        strokeWidth = dashWidth
        color = dashColor
        style = Paint.Style.STROKE
        // The dash pattern draws 4 dp and then skips 5 dp, scaled from 1 dp in pixels.
        pathEffect = DashPathEffect(floatArrayOf(4 * unit, 5 * unit), 0f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = dashColor
        paint.strokeWidth = dashWidth
        path.reset()
        path.moveTo(paddingLeft.toFloat(), measuredHeight / 2f)
        path.lineTo(measuredWidth.toFloat() - paddingRight, measuredHeight / 2f)
        canvas?.drawPath(path, paint)
    }
}
