/*
 * Tags a date as belonging to the solar or the lunar calendar.
 */
package com.galvovik.weather.common.date

enum class DateTypeEnum {
    /**
     * 公历
     */
    SOLAR,

    /**
     * 农历
     */
    LUNAR
}
