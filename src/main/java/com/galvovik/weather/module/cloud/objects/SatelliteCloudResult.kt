package com.galvovik.weather.module.cloud.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 卫星云图结果类
 */
data class SatelliteCloudResult(
    @SerializedName("images")
    val images: List<SatelliteCloudImage>?  // 图片数组，可空
) : Serializable
