/*
 * Holds one day of forecast data that Gson reads from JSON through the SerializedName keys, and
 * derives display values from the raw fields. Timestamps are stored in seconds and multiplied by
 * 1000 into milliseconds on every read. The Calendar getter builds a new instance from that value
 * on each call. All precipitation checks read the single rainSnow code, and the temperature trend
 * reads tempFlag. The condition text and the temperature range return an empty string when a field
 * they need is null or empty.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Calendar

/**
 * 日天气。
 * DailyWeather.
 */
class DailyWeather : Serializable {
    /**
     * 日期。单位：秒。
     * std-用时间戳表示的日期。
     *
     * Date in unix timestamp. seconds.
     */
    @SerializedName("time")
    private var time: Long = 0
    //std-日出时间
    @SerializedName("sunrise")
    private var sunrise: Long = 0
    //std-日落时间
    @SerializedName("sunset")
    private var sunset: Long = 0
    @SerializedName("temp_day")
    var tempDay: String? = null
    @SerializedName("temp_night")
    var tempNight: String? = null
    //std-温度变化标志：1 升温，-1 降温
    @SerializedName("temp_flag")
    private var tempFlag = 0
    /**
     * 发布时间。单位：秒。
     *
     * Publish time, seconds.
     */
    @SerializedName("publish_time")
    private var publishTime: Long = 0
    //std-穿衣指数简述
    @SerializedName("dress_tips")
    private var dressTips: String? = null
    //std-穿衣指数文本
    @SerializedName("dress_tips_rt")
    private var dressTipsTempDesc: String? = null
    @SerializedName("condition_day")
    var conditionDay: String? = null
    @SerializedName("condition_night")
    var conditionNight: String? = null
    @SerializedName("condition_id_day")
    var conditionIdDay: String? = null
    @SerializedName("condition_id_night")
    var conditionIdNight: String? = null
    @SerializedName("condition_tips")
    private var conditionTips = ""
    //std-日最高和最低温差
    @SerializedName("max_temp_diff")
    var dayTempDiff = 0
    @SerializedName("min_temp_diff")
    var nightTempDiff = 0
    //std-白天风向
    @SerializedName("wind_dir_day")
    var windDirDay: String? = null
    //std-夜晚风向
    @SerializedName("wind_dir_night")
    private var windDirNight: String? = null
    //std-白天风力
    @SerializedName("wind_level_day")
    var windLevelDay: String? = null
    //std-夜晚风力
    @SerializedName("wind_level_night")
    var windLevelNight: String? = null
    //std-白天风力描述 (如 微风飘飘荡荡)
    @SerializedName("wind_level_day_desc")
    var windLevelDayDesc: String? = null
    //std-夜晚风力描述 (如 微风飘飘荡荡)
    @SerializedName("wind_level_night_desc")
    private var windLevelNightDesc: String? = null
    //std-空气质量指数级别
    @SerializedName("aqi")
    var aqi: String? = null
    //std-降水概率
    @SerializedName("rain_pop")
    var rainProp: String? = null
    //std-雨雪类型：1 雨，2 雪，3 雨夹雪
    @SerializedName("rain_snow")
    var rainSnow = 0
    //std-可见度
    @SerializedName("visibility")
    var visibility: String? = null
    //std-湿度
    @SerializedName("humidity")
    var humidity: String? = null
    //std-气压
    @SerializedName("pressure")
    var pressure: String? = null
    //std-当日生活指数列表
    @SerializedName("live_index")
    var liveIndexData: List<LiveIndex>? = null

    /**
     * Any tempFlag other than 1 or -1, including the default 0, makes both this and isTempRising
     * false.
     */
    val isTempFalling: Boolean
        get() = tempFlag == -1

    val isTempRising: Boolean
        get() = tempFlag == 1

    /**
     * Worked cases for the rainSnow checks below: 3 makes isRainAndSnow, hasRain, hasSnow and
     * hasPrecipitation true but isRain and isSnow false. 1 makes only hasRain, hasPrecipitation
     * and isRain true. 0 or any unlisted value makes all of them false.
     */
    val isRainAndSnow: Boolean
        get() = rainSnow == 3

    val hasRain: Boolean
        get() = rainSnow == 3 || rainSnow == 1

    val hasPrecipitation: Boolean
        get() = rainSnow == 3 || rainSnow == 1 || rainSnow == 2

    val isRain: Boolean
        get() = rainSnow == 1

    val hasSnow: Boolean
        get() = rainSnow == 3 || rainSnow == 2

    val isSnow: Boolean
        get() = rainSnow == 2

    /**
     * This is stricter than getConditionText, which needs only the two text fields; here both ids
     * must also be non-empty.
     */
    val hasCondition: Boolean
        get() = !conditionDay.isNullOrEmpty() && !conditionIdDay.isNullOrEmpty() && !conditionNight.isNullOrEmpty() && !conditionIdNight.isNullOrEmpty()

    val calendar: Calendar
        get() {
            // Calendar.getInstance uses the default time zone and locale, so which day this lands
            // on depends on the device. A new instance is built on each read, so a caller may
            // change it without affecting anyone else.
            val cal = Calendar.getInstance()
            cal.timeInMillis = time * 1000
            return cal
        }

    /**
     * 返回日期的时间戳，单位是毫秒。
     *
     * Get the time in millis.
     */
    fun getTimeMillis(): Long = time * 1000

    /**
     * These convert the stored seconds to milliseconds; for example, 1,700,000,000 becomes
     * 1,700,000,000,000. A field absent from the JSON stays 0 and gives the epoch.
     */
    fun getPublishTimeMillis(): Long = publishTime * 1000

    fun getSunriseMillis(): Long = sunrise * 1000

    fun getSunsetMillis(): Long = sunset * 1000

    /**
     * The JvmName renames on these getters are needed because the explicit getTimeMillis-style
     * functions already own the default JVM getter names.
     */
    val timeMillis: Long
        @JvmName("timeMillisValue") get() = getTimeMillis()

    val sunriseMillis: Long
        @JvmName("sunriseMillisValue") get() = getSunriseMillis()

    val sunsetMillis: Long
        @JvmName("sunsetMillisValue") get() = getSunsetMillis()

    val conditionText: String
        @JvmName("conditionTextValue") get() = getConditionText()

    /**
     * 获取用于显示的天气状况文本。
     */
    fun getConditionText(): String {
        // If either side is missing, the result is an empty string rather than half a text.
        return if (conditionDay.isNullOrEmpty() || conditionNight.isNullOrEmpty()) {
            ""
        } else {
            // Equal texts collapse to one, so A and A give A. Different texts are joined with 转,
            // so A and B give A转B.
            if (conditionDay == conditionNight) {
                "$conditionDay"
            } else {
                "${conditionDay}转${conditionNight}"
            }
        }
    }

    /**
     * formatTemperatureRange is a member extension of the companion, so callers outside the class
     * need the companion in scope, either as a receiver or through an import.
     */
    companion object{
        /**
         * 获取显示的气温范围
         */
        fun DailyWeather.formatTemperatureRange(temperatureUnit: String = "°", separator: String = "~"): String {
            // The night value comes first as the low end: tempNight 12 and tempDay 20 with the
            // default arguments give 12~20°.
            return if (!tempDay.isNullOrEmpty() && !tempNight.isNullOrEmpty()) {
                "${tempNight}$separator${tempDay}$temperatureUnit"
            } else {
                ""
            }
        }
    }

    /**
     * JvmName keeps these functions apart from the property getters. For isTempRising,
     * isTempFalling, getLiveIndexData and getCalendar, the getter already holds that JVM name, so
     * the class would not compile without the rename.
     */
    @JvmName("hasConditionValue") fun hasCondition(): Boolean = hasCondition
    @JvmName("isTempRisingValue") fun isTempRising(): Boolean = isTempRising
    @JvmName("isTempFallingValue") fun isTempFalling(): Boolean = isTempFalling
    @JvmName("hasRainValue") fun hasRain(): Boolean = hasRain
    @JvmName("hasSnowValue") fun hasSnow(): Boolean = hasSnow
    @JvmName("getLiveIndexDataValue") fun getLiveIndexData(): List<LiveIndex>? = liveIndexData
    @JvmName("getCalendarValue") fun getCalendar(): Calendar = calendar
}
