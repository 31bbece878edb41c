package com.galvovik.weather.advertise.config.objects

import com.google.gson.annotations.SerializedName

class AdvertiseConfig {
    @SerializedName("adId")
    var adId: String? = null

    /** Minimum time in ms between two shows of this slot. */
    @SerializedName("interval")
    var interval: Int = 0

    @SerializedName("advertiseSelf")
    var advertiseSelf: AdvertiseSelf? = null

    @SerializedName("policies")
    var policies: List<AdvertisePolicy>? = null
}
