/*
 * Gson model of the city name and server time; getServerTimeMillis() turns seconds to
 * milliseconds, so 5 becomes 5000.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BaseInfos : Serializable {
    @SerializedName("city_name")
    var cityName: String? = null

    @SerializedName("server_time")
    var serverTime: Long = 0

    fun getServerTimeMillis(): Long {
        return serverTime * 1000
    }
}
