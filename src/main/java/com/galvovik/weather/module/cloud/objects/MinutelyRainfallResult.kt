package com.galvovik.weather.module.cloud.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 雨量分析
 */
data class MinutelyRainfallResult(
    @SerializedName("minutely")
    val minutely: Minutely?        // 分钟降水数据
) : Serializable
