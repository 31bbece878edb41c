/*
 * Draws one row of seven weekday labels, Monday first, each centred in an equal column across the
 * padded width and centred vertically; the last two labels use the blue weekend paint, the rest
 * the translucent weekday paint.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.PaintHelpers
import app.reflect.AppHelpers

class FortyWeatherWeekHeadView : View {

    private val weekdayPaint: Paint = PaintHelpers.newPaint(true)
        .apply {
            textAlign = Paint.Align.CENTER
            textSize = AppHelpers.spToPx(14.0f)
            color = Color.parseColor("#66FFFFFF")
        }

    private val weekendPaint: Paint = PaintHelpers.newPaint(true)
        .apply {
            textAlign = Paint.Align.CENTER
            textSize = AppHelpers.spToPx(14.0f)
            color = Color.parseColor("#3ABEFF")
        }

    private val weekLabels = arrayOf("一", "二", "三", "四", "五", "六", "日")

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun columnCenterX(index: Int): Float {
        val contentWidth = width - paddingLeft - paddingRight
        // Returns the left edge of column index, not its centre: with 700 px of content and no
        // padding, index 2 gives 200.
        return paddingLeft + contentWidth * index / weekLabels.size.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }

        val metrics = weekdayPaint.fontMetrics
        val contentHeight = height.toFloat() - paddingTop - paddingBottom
        // Centres the font box vertically: for content height 60 with font top -40 and bottom 10,
        // baseline = 60 - 10 - 5 = 45, so glyphs span 5 to 55.
        val baseline = paddingTop +
            contentHeight - metrics.bottom - (contentHeight - (metrics.bottom - metrics.top)) / 2f

        for (index in weekLabels.indices) {
            // Width of one column; the centre is its left edge plus half, so column 2 of 700 px
            // centres at 250.
            val width = columnCenterX(index + 1) - columnCenterX(index)
            val centerX = columnCenterX(index) + width / 2f
            // Indices 5 and 6, the last two labels, take the weekend paint.
            if (index < weekLabels.size - 2) {
                canvas.drawText(weekLabels[index], centerX, baseline, weekdayPaint)
            } else {
                canvas.drawText(weekLabels[index], centerX, baseline, weekendPaint)
            }
        }
    }
}
