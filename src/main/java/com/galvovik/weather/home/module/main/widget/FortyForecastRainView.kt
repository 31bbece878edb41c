/*
 * Summarises the rainy and snowy days from today onward in a daily weather list and passes the
 * same list to the trend view in its layout. setFortyWeatherData sorts each day into a category,
 * then sets the summary text, its visibility and whether taps are forwarded. It then hands the
 * non-null days to binding.rainTrendView: as pendingWeather while that view has no column width,
 * or directly with currentTime as the anchor. Taps on the summary reach RainClickListener through
 * a debounced listener.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import bindings.FortyForecastRainBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import date.DateUtils
import app.font.AppFonts

/**
 * 未来 40 天降雨/降雪趋势视图。
 *
 */
class FortyForecastRainView : LinearLayout
{
    interface RainClickListener {
        fun onRainClick()
    }

    val binding: FortyForecastRainBinding
    val textFormat: String

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflates the layout and attaches it to this view, which the binding then refers to.
        binding = FortyForecastRainBinding.inflate(LayoutInflater.from(context), this, true)

        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.titleText.typeface = AppFonts.cardTitleFont
        binding.summaryText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Taps are ignored while the last data held no rain or snow day.
                if (clickEnabled) {
                    rainListener?.onRainClick()
                }
            }
        })
        textFormat = "%s"
    }

    // Set this before setFortyWeatherData, which copies it to the trend view as its anchor time.
    var currentTime = 0L
    private var rainListener: RainClickListener? = null
    private var clickEnabled = true

    /**
     * 统计今天起的雨雪天数，并更新趋势图。
     */
    fun setFortyWeatherData(weatherList: List<DailyWeather?>?) {
        if (weatherList == null || weatherList.isEmpty()) return

        val rainDays = mutableListOf<DailyWeather?>()
        val snowDays = mutableListOf<DailyWeather?>()
        val mixDays = mutableListOf<DailyWeather?>()
        val todayCal = java.util.Calendar.getInstance()

        for (i in weatherList.indices) {
            // Null days are skipped by the continue inside the argument, and days before today are
            // skipped after it.
            val diff = DateUtils.daysBetween(todayCal.timeInMillis, weatherList[i]?.getTimeMillis() ?: continue)
            if (diff < 0) continue

            // Checks run in the order rain, snow, mixed, so a day that matches more than one is
            // counted only in the first; days without a condition are not counted.
            if (weatherList[i]!!.hasCondition && weatherList[i]!!.isRain) {
                rainDays.add(weatherList[i])
            } else if (weatherList[i]!!.hasCondition && weatherList[i]!!.isSnow) {
                snowDays.add(weatherList[i])
            } else if (weatherList[i]!!.hasCondition && weatherList[i]!!.isRainAndSnow) {
                mixDays.add(weatherList[i])
            }
        }

        val text: String = when {
            // Mixed days, or a mix of rain and snow days, give one combined count; for example, 3
            // rain, 2 snow and 1 mixed give 6.
            mixDays.isNotEmpty() || (rainDays.isNotEmpty() && snowDays.isNotEmpty()) -> {
                clickEnabled = true
                binding.summaryText.visibility = View.VISIBLE
                "${mixDays.size + rainDays.size + snowDays.size}天雨雪"
            }
            rainDays.isNotEmpty() -> {
                clickEnabled = true
                binding.summaryText.visibility = View.VISIBLE
                "${rainDays.size}天有雨"
            }
            snowDays.isNotEmpty() -> {
                clickEnabled = true
                binding.summaryText?.visibility = View.VISIBLE
                "${snowDays.size}天有雪"
            }
            else -> {
                clickEnabled = false
                // INVISIBLE keeps the summary's space in the layout while it is hidden.
                binding.summaryText.visibility = View.INVISIBLE
                ""
            }
        }
        binding.summaryText.text = text
        binding.rainTrendView.anchorTime = currentTime
        val anchor = currentTime
        if (!weatherList.isEmpty()) {
            // Until the trend view's columnWidth is positive the data waits in its pendingWeather;
            // otherwise it is handed over directly.
            if (binding.rainTrendView.columnWidth <= 0f) {
                binding.rainTrendView.pendingWeather = weatherList.filterNotNull()
            } else {
                binding.rainTrendView.pendingWeather = null
                binding.rainTrendView.setWeatherData(weatherList.filterNotNull(), anchor)
            }
        }
    }

    fun setOnRainWeatherListener(listener: RainClickListener?) {
        this.rainListener = listener
    }
}
