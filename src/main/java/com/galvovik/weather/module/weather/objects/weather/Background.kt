/*
 * Gson model of a weather background and its animations; isDayTime is taken from the clock when
 * the object is constructed.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import date.DateUtils
import java.io.Serializable

class Background : Serializable {
    @SerializedName("animates")
    var animates: List<BgAnimate>? = null

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("code")
    var code: String? = null

    var isDayTime: Boolean = DateUtils.isDayTime()

    fun getAnimateAt(position: Int): BgAnimate? {
        if (animates.isNullOrEmpty()) {
            return null
        }

        // Position wraps by list size: with 3 animates, position 4 gives index 1; a negative
        // position leaves a negative remainder and returns null.
        return animates?.let { it.getOrNull(position % animates!!.size) }
    }

    @JvmName("setTypeValue") fun setType(value: Int) { type = value }
    @JvmName("setCodeValue") fun setCode(value: String?) { code = value }
}
