/*
 * Holds a push-registration record that Gson maps from snake_case JSON keys; every field is a
 * nullable String, and only the registration id can be read from outside.
 */
package com.galvovik.weather.module.push

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RegPushResult : Serializable {

    @SerializedName("reg_id")
    private var registerId: String? = null

    @SerializedName("city_id")
    private var cityId: String? = null

    @SerializedName("location")
    private var location: String? = null

    @SerializedName("push_time_pm")
    private var pushTimePm: String? = null

    /**
     * The enable flags and times stay as raw strings, and nothing here parses or checks them.
     */
    @SerializedName("enable_pm")
    private var enablePm: String? = null

    @SerializedName("push_time_am")
    private var pushTimeAm: String? = null

    @SerializedName("enable_am")
    private var enableAm: String? = null

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("updated_at")
    private var updatedAt: String? = null

    /**
     * Returns null when the JSON had no reg_id or had it as null.
     */
    fun getRegisterId(): String? {
        return registerId
    }
}
