/*
 * Gson model of one city's menu summary, which the menu cache keys by city id, with a night-to-day
 * temperature range formatter.
 */
package com.galvovik.weather.module.weather.objects.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MenuWeather : Serializable {
    @SerializedName("city_id")
    var cityId: String? = null

    @SerializedName("condition_id")
    var conditionId: String? = null

    @SerializedName("condition")
    var condition: String? = null

    @SerializedName("temp_day")
    var tempDay: String? = null

    @SerializedName("temp_night")
    var tempNight: String? = null

    fun formatTemperatureRange(temperatureUnit: String = "℃"): String {
        // Both values are needed: night 18 and day 26 give "18~26℃"; if either is null or empty
        // the result is "" rather than half a range.
        if (!tempDay.isNullOrEmpty() && !tempNight.isNullOrEmpty()) {
            return "${tempNight}~${tempDay}$temperatureUnit"
        }
        return ""
    }
}
