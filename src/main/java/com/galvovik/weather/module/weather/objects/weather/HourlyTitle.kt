/*
 * Holds the plain text of the hourly section title, filled by Gson from the plain_text key.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 小时天气的标题相关的数据。
 * HourlyTitle.
 */
class HourlyTitle : Serializable {
    @SerializedName("plain_text")
    var plainText: String? = null
}
