/*
 * Gson model of current weather conditions. Readings stay as the server's strings with no parsing;
 * precipitation and the background are nested models, and the publish time arrives in seconds.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Conditions : Serializable {
    @SerializedName("condition_id")
    var conditionId: String? = null

    @SerializedName("condition")
    var condition: String? = null

    @SerializedName("temp")
    var temperature: String? = null

    @SerializedName("real_feel")
    var realFeel: String? = null

    @SerializedName("wind_dir")
    var windDirection: String? = null

    @SerializedName("wind_level")
    var windLevel: String? = null

    @SerializedName("wind_level_desc")
    var windLevelDesc: String? = null

    @SerializedName("humidity")
    var humidity: String? = null

    @SerializedName("pressure")
    var pressure: String? = null

    @SerializedName("visibility")
    var visibility: String? = null

    @SerializedName("ultraviolet")
    var ultraviolet: String? = null

    @SerializedName("precipitation")
    var precipitation: Precipitation? = null

    /**
     * Bound to the "background_v2" key, so a plain "background" key is not read.
     */
    @SerializedName("background_v2")
    var background: Background? = null

    @SerializedName("publish_time")
    var publishTime: Long = 0

    @SerializedName("tips")
    var tips: String? = null

    fun getPublishTimeMillis(): Long {
        // Seconds to milliseconds; an absent field stays 0.
        return publishTime * 1000
    }
}
