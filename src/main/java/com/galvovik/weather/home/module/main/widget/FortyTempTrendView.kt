package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import app.reflect.AppHelpers

/**
 * The 40-day high (day) and low (night) temperature lines, scaled between the period's lowest
 * low and highest high.
 */
class FortyTempTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val highs = ArrayList<Int>()
    private val lows = ArrayList<Int>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = AppHelpers.dpToPx(2f)
    }
    private val path = Path()

    fun setForecastData(list: List<DailyWeather>?, startMillis: Long) {
        highs.clear()
        lows.clear()
        list?.forEach { daily ->
            val high = daily.tempDay?.toIntOrNull()
            val low = daily.tempNight?.toIntOrNull()
            if (high != null && low != null) {
                highs.add(high)
                lows.add(low)
            }
        }
        invalidate()
    }

    /**
     * The highest high and the lowest low of the data; 0 and 0 without data.
     */
    fun getHighLowTemp(): Pair<Int, Int> = Pair(highs.maxOrNull() ?: 0, lows.minOrNull() ?: 0)

    override fun onDraw(canvas: Canvas) {
        if (highs.size < 2) return
        val (max, min) = getHighLowTemp()
        val range = (max - min).coerceAtLeast(1)
        val step = width.toFloat() / (highs.size - 1)
        val top = paddingTop.toFloat()
        val usable = (height - paddingTop - paddingBottom).toFloat()
        for ((values, color) in listOf(highs to Color.parseColor("#FFFF8A65"), lows to Color.parseColor("#FF4FC3F7"))) {
            path.reset()
            values.forEachIndexed { i, t ->
                val y = top + usable * (max - t) / range
                if (i == 0) path.moveTo(0f, y) else path.lineTo(i * step, y)
            }
            paint.color = color
            canvas.drawPath(path, paint)
        }
    }
}
