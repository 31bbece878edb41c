package com.galvovik.weather.module.cloud.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 分钟级降水数据
 */
data class Minutely(
    @SerializedName("h5_url")
    val h5Url: String?,           // H5链接，可选
    @SerializedName("key_point")
    val keyPoint: String?,        // 关键点描述，可选
    @SerializedName("precipitation_2h")
    val precipitation2h: List<Float>?,  // 降水量数组，可选
    val startTime: Long           // 开始时间
) : Serializable
