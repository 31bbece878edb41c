/*
 * Gson model of air quality: base readings, city ranking and a publish time sent in seconds.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AirQuality : Serializable {
    @SerializedName("base")
    var base: AqiBase? = null

    @SerializedName("rank")
    var rank: AqiRank? = null

    @SerializedName("publish_time")
    var publishTime: Long = 0

    fun getPublishTimeMillis(): Long {
        return publishTime * 1000
    }

    val publishTimeMillis: Long
        @JvmName("publishTimeMillisValue") get() = getPublishTimeMillis()
}
