/*
 * Holds a full weather response as Gson maps it from JSON, covering current conditions, alerts,
 * daily and hourly forecasts, and extra resources. The today, tomorrow and yesterday lookups each
 * read the device clock when called. They scan only daily, never dailyExtra, and return the first
 * entry that DateUtils.isSameDay matches against the target day, or null. isValid checks that the
 * core parts are present before the object is used.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import date.DateUtils

import java.io.Serializable
import java.util.Calendar

class WeatherObject : Serializable {
    //std-基本信息
    @SerializedName("base_info")
    var baseInformation: BaseInfos? = null
    //std-当前情况
    @SerializedName("condition")
    var conditions: Conditions? = null
    //std-预警信息
    @SerializedName("alert")
    var alert: List<PreAlert>? = null
    //std-15天天气
    @SerializedName("daily")
    var daily: List<DailyWeather>? = null
    //std-15天以后的天气
    @SerializedName("daily_15_40")
    var dailyExtra: List<DailyWeather>? = null
    @SerializedName("daily_meta")
    private var dailyMeta: DailyMeta? = null
    //std-空气质量
    @SerializedName("air_quality")
    var airQuality: AirQuality? = null

    //std-小时天气
    @SerializedName("hourly")
    var hourly: List<HourWeather>? = null
    @SerializedName("hourly_meta")
    private var hourlyMeta: HourlyMeta? = null
    //std-天气信息相关的资源
    @SerializedName("extra")
    var extra: Extras? = null
    //std-每日生活建议
    @SerializedName("daily_tips")
    var dailyTips: DailyTips? = null

    /**
     * 获取今天的[DailyWeather].
     *
     * Get the weather of today.
     */
    val todayWeather: DailyWeather?
        @JvmName("todayWeatherValue") get() = getTodayWeather()

    val tomorrowWeather: DailyWeather?
        @JvmName("tomorrowWeatherValue") get() = getTomorrowWeather()

    val yesterdayWeather: DailyWeather?
        @JvmName("yesterdayWeatherValue") get() = getYesterdayWeather()

    fun getTodayWeather(): DailyWeather? {
        // A new Calendar is built on each call, so the answer moves with the clock: the same
        // object gives a different day once midnight has passed.
        val today = Calendar.getInstance()
        if (daily != null) {
            for (i in daily!!.indices) {
                if (DateUtils.isSameDay(today, daily!![i].calendar)) {
                    return daily!![i]
                }
            }
        }
        return null
    }

    /**
     * 获取明天的[DailyWeather].
     *
     * Get the weather of tomorrow.
     */
    fun getTomorrowWeather(): DailyWeather? {
        val tomorrow = Calendar.getInstance()
        // Calendar arithmetic rolls across month and year ends, so on the last day of a month this
        // becomes the first day of the next month.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        if (daily != null) {
            for (i in daily!!.indices) {
                if (DateUtils.isSameDay(tomorrow, daily!![i].calendar)) {
                    return daily!![i]
                }
            }
        }
        return null
    }

    /**
     * 获取昨天的[DailyWeather].
     *
     * Get the weather of yesterday.
     */
    fun getYesterdayWeather(): DailyWeather? {
        val yesterday = Calendar.getInstance()
        // Subtracting a day rolls back the same way, so the 1st of a month becomes the last day of
        // the previous month.
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        if (daily != null) {
            for (i in daily!!.indices) {
                if (DateUtils.isSameDay(yesterday, daily!![i].calendar)) {
                    return daily!![i]
                }
            }
        }
        return null
    }

    /**
     * Only conditions, daily and hourly are required, and an empty list counts as missing; alerts,
     * air quality and the rest may still be null.
     */
    val isValid: Boolean
        get() = conditions != null &&
                daily != null && daily!!.isNotEmpty() &&
                hourly != null && hourly!!.isNotEmpty()

    @JvmName("getDailyValue") fun getDaily(): List<DailyWeather>? = daily
    @JvmName("getDailyExtraValue") fun getDailyExtra(): List<DailyWeather>? = dailyExtra
}
