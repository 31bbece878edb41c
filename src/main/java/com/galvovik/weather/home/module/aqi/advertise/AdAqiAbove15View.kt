/*
 * Advertising slot view for the AQI page. It applies the base configuration with true, adds 10dp
 * left and right margins, and gives AdvertiseBaseView its slot key and default strategy type.
 */
package com.galvovik.weather.home.module.aqi.advertise

import android.content.Context
import android.util.AttributeSet

import com.galvovik.weather.advertise.AdvertiseBaseView

import app.reflect.AppHelpers

class AdAqiAbove15View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AdvertiseBaseView(context, attrs, defStyleAttr) {

    init {
        applyConfig(true)
        setMarginLeftRight(AppHelpers.dpToPx(10f))
    }

    override fun getAdvertiseNameKey(): String {
        return "air_above15d"
    }

    override fun getDefaultStrategyType(): String {
        return "csj"
    }
}
