/*
 * Hosts a curve of daily weather with a title naming the kind of precipitation days shown, plus a
 * link that opens the rain and snow screen. The constructor inflates the layout into this view,
 * binds it and registers a DateReadyListener on the curve. setFortyWeatherData only forwards the
 * list to the curve. The title is updated later, when the curve reports its data is ready, from
 * the curve's hasRain and hasSnow flags.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding2.HourlyCurveBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.home.module.forty.RainSnowActivity
import com.galvovik.weather.home.module.main.widget.FortyCurveView
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.dordenia.common.utils.Utils
import app.font.AppFonts

class FortyWeatherDailyCurveView : LinearLayout {
    private val binding: HourlyCurveBinding

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.forty_hourly_daily_weather, this)

        // Binding against this works because the layout was inflated with this as its attached
        // parent.
        binding = HourlyCurveBinding.bind(this)
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.weatherText.typeface = AppFonts.cardTitleFont

        // rain snow click
        binding.linkText.setOnClickListener(RainSnowClick(context))

        // Rain and snow together, rain only and snow only each get their own title. With neither,
        // the title is hidden again, because it is first made visible unconditionally.
        binding.curveView.setDateReadyListener(object : FortyCurveView.DateReadyListener {
            override fun onDateReady() {
                var hasRain = binding.curveView.hasRain
                var hasSnow = binding.curveView.hasSnow
                binding!!.titleText.visibility = View.VISIBLE
                if (hasRain && hasSnow) {
                    binding!!.titleText.text = "雨雪天日期"
                } else if (hasRain) {
                    binding!!.titleText.text = "雨天日期"
                } else if (hasSnow) {
                    binding!!.titleText.text = "雪天日期"
                } else {
                    binding!!.titleText.visibility = View.GONE
                }
            }
        })
    }

    fun setFortyWeatherData(dailyWeather: List<DailyWeather>?) {
        binding.curveView.setFortyWeatherData(dailyWeather)
    }

    /**
     * Starts RainSnowActivity through Utils.startActivity with no extras, using the context
     * captured when the view was built.
     */
    class RainSnowClick(val context: Context) : DebouncedClickListener() {

        override fun onDebouncedClick(v: View?) {
            Utils.startActivity(context, RainSnowActivity::class.java, null)
        }
    }
}
