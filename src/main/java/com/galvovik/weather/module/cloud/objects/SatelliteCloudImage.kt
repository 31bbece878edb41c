package com.galvovik.weather.module.cloud.objects

import android.graphics.Bitmap

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 卫星云图实体类
 */
data class SatelliteCloudImage(
    @SerializedName("coordinate")
    val coordinate: List<Double>?, // 坐标,可选
    @SerializedName("image_time")
    val imageTime: Int?,           // 图片时间戳,可选
    @SerializedName("url")
    val url: String?,               // 图片URL,可选
    @Transient val bitmap: Bitmap? = null         // 图片,可选
) : Serializable
