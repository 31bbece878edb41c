package com.galvovik.weather.advertise.config.objects

import com.google.gson.annotations.SerializedName

class AdvertiseResult {
    @SerializedName("configs")
    var configs: List<AdvertiseConfig>? = null
}
