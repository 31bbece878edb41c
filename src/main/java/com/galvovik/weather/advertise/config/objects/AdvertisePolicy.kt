package com.galvovik.weather.advertise.config.objects

import com.google.gson.annotations.SerializedName

/** One weighted way to fill a slot: up to three provider names tried in order, with their timeouts in ms. */
class AdvertisePolicy {
    @SerializedName("probability")
    var probability: Int = 0

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("adCode")
    var adCode: String? = null

    @SerializedName("primary")
    var primary: String? = null

    @SerializedName("primaryTimeout")
    var primaryTimeout: Long = 0

    @SerializedName("secondary")
    var secondary: String? = null

    @SerializedName("secondaryTimeout")
    var secondaryTimeout: Long = 0

    @SerializedName("tertiary")
    var tertiary: String? = null

    @SerializedName("tertiaryTimeout")
    var tertiaryTimeout: Long = 0

    fun hasAnyProvider(): Boolean {
        return !primary.isNullOrEmpty() || !secondary.isNullOrEmpty() || !tertiary.isNullOrEmpty()
    }
}
