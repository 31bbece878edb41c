/*
 * Holds one calendar cell for drawing: its weather data, high and low temperatures, icon,
 * rain/snow flag and date label. The label is computed on demand in displayDate and cached in
 * dateString. A solar term wins over a festival, and a festival wins over the plain day number.
 * The same getter sets isWeekEnd and isDateNumber, so those flags hold their real values only
 * after displayDate has been read. The explicit @JvmName accessors give Java callers get/set/is
 * methods under JVM names that do not clash with the property accessors.
 */
package com.galvovik.weather.home.module.forty.objects

import android.graphics.drawable.Drawable
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import java.io.Serializable
import java.util.Calendar
import app.lunar.LunarRepository as LunarCalendar
import date.DateUtils

class DrawDayItem : Serializable {

    var dailyWeather: DailyWeather? = null

    var hourlyWeathers: List<HourWeather>? = null

    /**
     * 是否为周末
     * */
    var isWeekEnd: Boolean = false
        /**
         * Set only as a side effect of reading displayDate, so it stays false before then and
         * whenever dateString was already filled.
         */
        private set

    /**
     * 是否为空白区域
     * */
    var isEmpty: Boolean = true

    /**
     * 是否为日期 非节日
     * */
    var isDateNumber: Boolean = true
        private set

    /**
     * 日期
     * */
    var calendar: Calendar? = null

    /**
     * 日期
     * */
    var dateString: String? = null

    /**
     * 最高温
     * */
    var drawHighTemp: String? = null

    /**
     * 最低温
     * */
    var drawLowTemp: String? = null

    /**
     * 图片
     * */
    var iconDrawable: Drawable? = null

    /**
     * 雨雪标识
     * */
    var rainSnowFlag: Int = 0

    val displayDate: String?
        get() {
            // Once a label is cached or assigned from outside, it returns at once, so changing
            // calendar later updates neither the label nor the flags unless dateString is cleared.
            if (dateString.isNullOrEmpty().not()) {
                return dateString
            }
            if (calendar == null) {
                return null
            }
            calendar?.apply { isWeekEnd = DateUtils.isWeekend(this.get(Calendar.DAY_OF_WEEK)) }
            calendar?.apply {
                val lunarInfo = LunarCalendar.getLunarInfo(this.timeInMillis)
                // When the lunar lookup finds nothing, the numeric label is returned but not
                // stored, so every read repeats the lookup.
                if (lunarInfo == null) {
                    isDateNumber = true
                    // without lunar info the label is not cached
                    return formatDayLabel(this)
                } else {
                    // A non-empty solar term becomes the label and ends the chain; festivals are
                    // checked only when it is null or empty.
                    lunarInfo.solarTerm.takeIf { it.isNullOrEmpty().not() }?.apply {
                        isDateNumber = false
                        dateString = lunarInfo.solarTerm
                    } ?: run {
                        // Only the first festival becomes the label.
                        lunarInfo.festivals?.takeIf { it.isNullOrEmpty().not() }?.apply {
                            isDateNumber = false
                            dateString = this.first()
                        } ?: run {
                            isDateNumber = true
                            dateString = formatDayLabel(this)
                        }
                    }
                }
            }
            return dateString
        }

    /**
     * Example: for March 1, MONTH is 2 because it is zero-based, so the label is "3月"; for March
     * 15 the label is "15".
     */
    fun formatDayLabel(calendar: Calendar): String {
        return if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            "${calendar.get(Calendar.MONTH) + 1}月"
        } else {
            calendar.get(Calendar.DAY_OF_MONTH).toString()
        }
    }

    @JvmName("isEmptyValue") fun isEmpty(): Boolean = isEmpty
    @JvmName("setEmptyValue") fun setEmpty(value: Boolean) { isEmpty = value }
    @JvmName("getCalendarValue") fun getCalendar(): Calendar? = calendar
    @JvmName("setCalendarValue") fun setCalendar(value: Calendar?) { calendar = value }
    @JvmName("getDailyWeatherValue") fun getDailyWeather(): DailyWeather? = dailyWeather
    @JvmName("setDailyWeatherValue") fun setDailyWeather(value: DailyWeather?) { dailyWeather = value }
    @JvmName("setHourlyWeathersValue") fun setHourlyWeathers(value: List<HourWeather>?) { hourlyWeathers = value }
    @JvmName("getIconDrawableValue") fun getIconDrawable(): Drawable? = iconDrawable
    @JvmName("setIconDrawableValue") fun setIconDrawable(value: Drawable?) { iconDrawable = value }
    @JvmName("setDrawLowTempValue") fun setDrawLowTemp(value: String?) { drawLowTemp = value }
    @JvmName("setDrawHighTempValue") fun setDrawHighTemp(value: String?) { drawHighTemp = value }
    @JvmName("setRainSnowFlagValue") fun setRainSnowFlag(value: Int) { rainSnowFlag = value }
    @JvmName("isDateNumberValue") fun isDateNumber(): Boolean = isDateNumber
    @JvmName("isWeekEndValue") fun isWeekEnd(): Boolean = isWeekEnd
    @JvmName("getDisplayDateValue") fun getDisplayDate(): String? = displayDate
}
