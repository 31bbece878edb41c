package model

import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.HourWeather

/**
 * One page of the 15-day screen: the day, the day before it and the day's hours.
 */
class DaySlot {
    var daily: DailyWeather? = null
    var prevDaily: DailyWeather? = null
    var hourly: MutableList<HourWeather>? = null
}
