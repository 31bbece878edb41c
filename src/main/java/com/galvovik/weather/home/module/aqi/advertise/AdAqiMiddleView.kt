/*
 * AQI-page advertising slot configured like AdAqiAbove15View and AdAqiBottomView, with the base
 * configuration and 10dp side margins. It differs only in the slot key passed to
 * AdvertiseBaseView.
 */
package com.galvovik.weather.home.module.aqi.advertise

import android.content.Context
import android.util.AttributeSet

import com.galvovik.weather.advertise.AdvertiseBaseView

import app.reflect.AppHelpers

class AdAqiMiddleView @JvmOverloads constructor(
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
        return "air_above48hours"
    }

    override fun getDefaultStrategyType(): String {
        return "csj"
    }
}
