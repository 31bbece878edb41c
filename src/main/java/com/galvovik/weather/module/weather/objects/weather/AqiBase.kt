/*
 * Gson model of pollutant readings kept as the server's raw strings, with readable aliases over
 * them.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AqiBase : Serializable {
    /**
     * Values are never parsed or validated here.
     */
    @SerializedName("aqi")
    var aqi: String? = null

    @SerializedName("so2_c")
    var so2c: String? = null

    @SerializedName("no2_c")
    var no2c: String? = null

    @SerializedName("o3_c")
    var o3c: String? = null

    @SerializedName("pm25_c")
    var pm25c: String? = null

    @SerializedName("pm10_c")
    var pm10c: String? = null

    @SerializedName("co_c")
    var coc: String? = null

    /**
     * These aliases return the serialized fields unchanged, adding no conversion.
     */
    val pm25: String? get() = pm25c
    val pm10: String? get() = pm10c
    val sulfurDioxide: String? get() = so2c
    val nitrogenDioxide: String? get() = no2c
    val carbonMonoxide: String? get() = coc
    val ozone: String? get() = o3c
}
