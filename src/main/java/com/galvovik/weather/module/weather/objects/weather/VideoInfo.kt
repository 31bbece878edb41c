/*
 * Holds the video attached to a weather response, read by Gson; only srcUrl is public, and the
 * other fields have no accessor in this class.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 视频天气
 * VideoInfo.
 */
class VideoInfo : Serializable {
    @SerializedName("title")
    private var title: String? = null
    @SerializedName("desc")
    private var desc: String? = null
    @SerializedName("url_src")
    var srcUrl: String? = null
    @SerializedName("url_h5")
    private var h5Url: String? = null
    @SerializedName("endnote")
    private var endNote: String? = null
}
