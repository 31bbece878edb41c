/*
 * Holds one hour of forecast read by Gson from JSON. The timestamp is kept in seconds and exposed
 * in milliseconds and as a Calendar.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Calendar

/**
 * 小时天气。
 * HourWeather.
 */
class HourWeather : Serializable {
    /**
     * 日期。单位：秒。
     *
     * Date in unix timestamp. seconds.
     */
    @SerializedName("time")
    private var time: Long = 0
    @SerializedName("temp")
    var temperature: String? = null
    @SerializedName("condition")
    var condition: String? = null
    @SerializedName("condition_id")
    var conditionId: String? = null
    //std-体感
    @SerializedName("real_feel")
    private var realFeel: String? = null
    //std-风向
    @SerializedName("wind_dir")
    var windDirection: String? = null
    //std-风力级别
    @SerializedName("wind_level")
    var windLevel: String? = null
    //std-风力描述
    @SerializedName("wind_level_desc")
    var windLevelDesc: String? = null
    //std-湿度
    @SerializedName("humidity")
    var humidity: String? = null
    //std-aqi
    @SerializedName("aqi")
    var aqi: String? = null

    /**
     * This builds a new Calendar in the default time zone on every read. The this@HourWeather
     * label makes time refer to this class's field rather than to the Calendar's own time property
     * inside apply.
     */
    val calendar: Calendar
        get() = Calendar.getInstance().apply { timeInMillis = this@HourWeather.time * 1000 }

    /**
     * 返回日期的时间戳，单位是毫秒。
     *
     * Get the time in millis.
     */
    fun getTimeMillis(): Long {
        // Seconds are multiplied by 1000, so 3600 becomes 3,600,000; a time absent from the JSON
        // stays 0.
        return time * 1000
    }

    val timeMillis: Long
        @JvmName("timeMillisValue") get() = getTimeMillis()
}
