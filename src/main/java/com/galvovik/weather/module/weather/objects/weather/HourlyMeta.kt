/*
 * Wraps the hourly title object that Gson reads from the hourly_meta key of a weather response.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 小时天气的元数据。
 * HourlyMeta.
 */
class HourlyMeta : Serializable {
    @SerializedName("hourly_title")
    var hourlyTitle: HourlyTitle? = null
}
