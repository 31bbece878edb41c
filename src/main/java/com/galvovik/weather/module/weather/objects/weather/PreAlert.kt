/*
 * Holds one weather alert as Gson reads it from JSON; WeatherObject keeps a list of these under
 * its alert key.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 预警对象
 * PreAlert.
 */
class PreAlert : Serializable {
    @SerializedName("land")
    var action: Action? = null
    /**
     * 预警等级。
     */
    @SerializedName("level")
    var level: String? = null
    @SerializedName("publish_time")
    private var publishTime: Long = 0
    /**
     * Although type is declared val, Gson sets it by reflection, so it still carries the JSON
     * value.
     */
    @SerializedName("type")
    val type: String? = null
    @SerializedName("title")
    private var title: String? = null
    @SerializedName("content")
    var content: String? = null
}
