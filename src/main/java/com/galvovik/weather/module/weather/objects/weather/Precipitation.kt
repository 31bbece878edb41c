/*
 * Carries a precipitation entry from JSON. isNative is true only when type is exactly native; a
 * null type gives false.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 降水。
 * Precipitation.
 */
class Precipitation : Serializable {
    @SerializedName("type")
    private var type: String? = null
    @SerializedName("key_point")
    var keyPoint: String? = null
    @SerializedName("h5_url")
    var h5Url: String? = null

    val isNative: Boolean
        get() = "native" == type

    /**
     * An empty string counts the same as a missing keyPoint.
     */
    val hasKeyPoint: Boolean
        get() = !keyPoint.isNullOrEmpty()
}
