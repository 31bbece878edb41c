/*
 * Gson model of a city's air quality ranking.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：aqiRank
 *
 */
class AqiRank : Serializable {
    @SerializedName("city_count")
    var cityCount: Int? = 0

    /**
     * Each default copies the previous field's default, so all three start at 0 until Gson sets
     * them.
     */
    @SerializedName("city_rank")
    var cityRank: Int? = cityCount

    @SerializedName("beat_city_per")
    var rankPercent: Int? = cityRank
}
