/*
 * Carries the extra resources attached to a weather response: satellite frames with their radar
 * times, a video, and a city voice URL, all filled by Gson from JSON.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 额外的信息。
 * Extras object.
 */
class Extras : Serializable {
    class Satellite : Serializable{
        @SerializedName("radar_time")
        private var radarTime: Long = 0
        @SerializedName("url")
        var url: String? = null
    }
    @SerializedName("satellite")
    var satelliteInfo: ArrayList<Satellite>? = null
    @SerializedName("video")
    var videoInfo: VideoInfo? = null
    @SerializedName("city_speech")
    var cityVoiceUrl: String? = null
}
