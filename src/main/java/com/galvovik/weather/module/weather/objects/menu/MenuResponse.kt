/*
 * Gson model of the menu weather reply: per-city summaries and a server time that stays 0 when
 * absent.
 */
package com.galvovik.weather.module.weather.objects.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MenuResponse : Serializable {
    @SerializedName("weathers")
    var weathers: List<MenuWeather>? = null

    @SerializedName("server_time")
    var serverTime: Long = 0
}
