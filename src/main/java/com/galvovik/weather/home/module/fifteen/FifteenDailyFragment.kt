package com.galvovik.weather.home.module.fifteen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.WeatherWidgetUtils
import city.CityPicker
import com.galvovik.weather.common.app.KiiNavFragment
import databinding.FragmentFifteenDailyBinding
import model.DaySlot
import numbers.NumberParser

/**
 * One day of the 15-day pager: the day's condition, temperatures, AQI, details and hourly trend.
 */
class FifteenDailyFragment : KiiNavFragment<FragmentFifteenDailyBinding>() {

    var mFifteenWeatherObject: DaySlot? = null
    private var position = 0
    private var fragCtrl: CityPicker? = null

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setFragCtrl(picker: CityPicker?) {
        fragCtrl = picker
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentFifteenDailyBinding {
        return FragmentFifteenDailyBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onViewInitialized(view: View) {
        val daily = mFifteenWeatherObject?.daily ?: return
        binding.dailyConditionIcon.setImageResource(WeatherWidgetUtils.buildWeatherIconName(daily.conditionIdDay, true))
        binding.dailyConditionText.text = if (daily.conditionDay == daily.conditionNight) daily.conditionDay
            else "${daily.conditionDay ?: ""}转${daily.conditionNight ?: ""}"
        binding.dailyTemperatureText.text = "${daily.tempNight ?: ""}~${daily.tempDay ?: ""}°"
        binding.dailyWindText.text = "${daily.windDirDay ?: ""} ${daily.windLevelDayDesc ?: ""}"
        val aqi = NumberParser.parseInt(daily.aqi, -1)
        binding.dailyAqiView.visibility = if (aqi < 0) View.GONE else View.VISIBLE
        if (aqi >= 0) {
            binding.dailyAqiView.airQuality = aqi
        }
        binding.dailyDetailCard.setWeatherData(daily)
        binding.dailyHourlyTrend.setWeatherData(mFifteenWeatherObject?.hourly?.toMutableList())
        if (position == fragCtrl?.currentPosition) {
            resumeAdvertise()
        }
    }

    fun resumeAdvertise() {
        if (!mRootViewInitialized) return
        binding.dailyMiddleAd.resumeAdvertise()
        binding.dailyBottomAd.resumeAdvertise()
        binding.dailyLeftAd.resumeAdvertise()
    }

    fun pauseAdvertise() {
        if (!mRootViewInitialized) return
        binding.dailyMiddleAd.pauseAdvertise()
        binding.dailyBottomAd.pauseAdvertise()
        binding.dailyLeftAd.pauseAdvertise()
    }

    fun destroyAdvertise() {
        if (!mRootViewInitialized) return
        binding.dailyMiddleAd.release()
        binding.dailyBottomAd.release()
        binding.dailyLeftAd.release()
    }
}
