/*
 * Serializable news channel whose id and name Gson fills from the JSON keys "id" and "name".
 */
package com.galvovik.weather.home.news.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NewsChannel : Serializable {

    @SerializedName("id")
    val channelId = 0

    @SerializedName("name")
    val channelName: String? = null
}
