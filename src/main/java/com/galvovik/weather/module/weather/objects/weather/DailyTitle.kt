/*
 * Gson model holding one plain-text title read from "plain_text".
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DailyTitle : Serializable {
    @SerializedName("plain_text")
    var plainText: String? = null


}
