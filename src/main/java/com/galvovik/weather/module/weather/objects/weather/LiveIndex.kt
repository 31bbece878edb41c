/*
 * Describes one lifestyle index entry in a day's live_index list, read by Gson from JSON; every
 * field is a string except the update time.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 生活指数对象。
 * LiveIndex.
 */
class LiveIndex : Serializable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("update_time")
    private var updateTime: Long = 0
    /**
     * The value green stays when the JSON has no color key, because Gson fills fields after the
     * no-argument constructor has set it.
     */
    @SerializedName("color")
    private var color: String? = "green"
}
