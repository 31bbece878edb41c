/*
 * Draws one row of seven short weekday names, Monday first, each centred in an equal-width column
 * and vertically centred within the padding, with Saturday and Sunday in the weekend color. Labels
 * are fetched once at construction, and onDraw maps each column back to a Calendar day to pick its
 * color.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Calendar
import app.reflect.AppHelpers as ViewBindings
import date.DateUtils

class TinyWeekHead : View {
    private val paint = Paint()
    private val sundayColor = Color.parseColor("#E64B3A")
    private val saturdayColor = Color.parseColor("#E64B3A")
    private val normalColor = Color.parseColor("#666666")
    private val textSize = ViewBindings.dpToPx(12f)

    private var weekLabels: Array<String?> = arrayOfNulls(7)
    private var startDay = 0

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0) {
    }

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle) {
        // Weeks start on Monday.
        startDay = Calendar.MONDAY
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = textSize
        for (i in 0 until weekLabels.size) {
            weekLabels[i] = DateUtils.getWeekdayName(startDay + i, Calendar.SHORT)
        }
    }

    /**
     * Splits the padded width into seven equal columns; e.g. width 700 with no padding puts column
     * 2 at x 200.
     */
    fun getColumnX(col: Int): Float {
        val rectWidth = (width - paddingLeft - paddingRight).toFloat()
        return rectWidth * col / 7 + paddingLeft
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }

        val fontMetrics = paint.fontMetrics
        val fontHeight = fontMetrics.bottom - fontMetrics.top
        val height = height.toFloat() - paddingTop - paddingBottom
        // Baseline that centres the font box vertically: the leftover space (height minus font
        // height) is split evenly above and below.
        val y = paddingTop + height - fontMetrics.bottom - (height - fontHeight)/ 2

        for (i in 0 until weekLabels.size) {
            // Maps column to Calendar day: with startDay MONDAY (2), column 0 gives (1 % 7) + 1 =
            // 2 (Monday), column 5 gives 7 (Saturday), column 6 gives (7 % 7) + 1 = 1 (Sunday).
            val rowDay = (startDay + i - Calendar.SUNDAY) % 7 + Calendar.SUNDAY

            when(rowDay) {
                Calendar.SATURDAY -> paint.color = saturdayColor
                Calendar.SUNDAY -> paint.color = sundayColor
                else -> paint.color = normalColor
            }

            val x = getColumnX(i)

            // Midpoint of the column; with centre-aligned paint the text is centred on it, e.g.
            // column 0 of a 700 px row gives x 50.
            val textX = (getColumnX(i+1) - x) / 2 + x
            val text = weekLabels[i] ?: ""
            canvas.drawText(text, textX, y, paint)
        }
    }
}
