/*
 * Hosts the hourly curve card: it inflates the card layout, binds its child views by id and fails
 * fast with a NullPointerException naming any missing id. The binding is then used by small
 * setters for the sunrise and sunset times, the title and the hourly data. setWeatherData passes
 * the list to HourlyCurveView first and only then reads its temperature bounds, because those
 * bounds are computed by that call.
 */
package com.galvovik.weather.home.module.main.widget

import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.CurveCardBinding
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import date.DateUtils
import util.ResourceUtils

class HourlyForecastView : ConstraintLayout {

    private val binding: CurveCardBinding
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflating with this as the root attaches the layout's children directly to this view, so the
     * id lookups below search its own children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_curve_card, this)
        val view = this
        val _bind_id_iv_temperature_chart_left_up_weather = ViewBindings.findChildViewById<View>(view, R.id.iv_temperature_chart_left_up_weather) as HourlyCurveView?
        if (_bind_id_iv_temperature_chart_left_up_weather == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_temperature_chart_left_up_weather)}")
        }
        val _bind_id_tv_temperature = ViewBindings.findChildViewById<View>(view, R.id.tv_highest_temp) as TextView?
        if (_bind_id_tv_temperature == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_highest_temp)}")
        }
        val _bind_id_tv_highest_temp = ViewBindings.findChildViewById<View>(view, R.id.tv_lowest_temp) as TextView?
        if (_bind_id_tv_highest_temp == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_lowest_temp)}")
        }
        val _bind_id_curve_card_rainfall_bar: View? = ViewBindings.findChildViewById(view, R.id.curve_card_rainfall_bar)
        if (_bind_id_curve_card_rainfall_bar == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.curve_card_rainfall_bar)}")
        }
        val _bind_id_tv_temperature_trend = ViewBindings.findChildViewById<View>(view, R.id.sunrise) as TextView?
        if (_bind_id_tv_temperature_trend == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.sunrise)}")
        }
        val _bind_id_tv_curve_card_title = ViewBindings.findChildViewById<View>(view, R.id.sunset) as TextView?
        if (_bind_id_tv_curve_card_title == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.sunset)}")
        }
        val _bind_id_tv_high = ViewBindings.findChildViewById<View>(view, R.id.tv_high) as TextView?
        if (_bind_id_tv_high == null) {
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_high)}")
        }
        binding = CurveCardBinding(view, _bind_id_iv_temperature_chart_left_up_weather, _bind_id_tv_temperature,
            _bind_id_tv_highest_temp, _bind_id_curve_card_rainfall_bar, _bind_id_tv_temperature_trend,
            _bind_id_tv_curve_card_title, _bind_id_tv_high)
        // Fills the parent's width and sizes its height to the content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * A null time hides the label with INVISIBLE, which keeps its layout space so neighbouring
     * views do not shift; otherwise it shows the time as hours and minutes.
     */
    fun setSunrise(sunrise: Long?) {
        if (sunrise == null) {
            (binding.tvSunrise as TextView).visibility = INVISIBLE
            return
        }
        (binding.tvSunrise as TextView).visibility = VISIBLE
        (binding.tvSunrise as TextView).text = DateUtils.format(sunrise, "HH:mm")
    }

    fun setSunset(sunset: Long?) {
        if (sunset == null) {
            (binding.tvSunset as TextView).visibility = INVISIBLE
            return
        }
        (binding.tvSunset as TextView).visibility = VISIBLE
        (binding.tvSunset as TextView).text = DateUtils.format(sunset, "HH:mm")
    }

    /**
     * A null title falls back to the default string resource.
     */
    fun setTitle(title: String?) {
        (binding.tvTitle as TextView).text = title ?: run {
            ResourceUtils.getString(R.string.twenty_fourhourtrend)
        }
    }

    /**
     * Must run the curve update before reading its bounds. For a null or empty list the curve
     * keeps its previous data, so the labels show the earlier bounds, or 0 if no data was ever
     * set.
     */
    @SuppressLint("SetTextI18n")
    fun setWeatherData(list: List<HourWeather>?) {
        (binding.curveView as HourlyCurveView).setHourlyData(list)
        binding.tvMaxTemp.text = "${(binding.curveView as HourlyCurveView).maxTemperature}°"
        binding.tvMinTemp.text = "${(binding.curveView as HourlyCurveView).minTemperature}°"
    }
}
