package com.galvovik.weather.home.module.aqi.advertise

import android.content.Context
import android.util.AttributeSet

import com.galvovik.weather.advertise.AdvertiseBaseView

import app.reflect.n_2

class AdAqiBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdvertiseBaseView(context, attrs, defStyleAttr) {

    init {
        applyConfig(true)
        setMarginLeftRight(n_2.T(10f))
    }

    /**
     * The name key "air_bottom" selects this slot. Everything else matches the above-15-day and
     * middle slots.
     */
    override fun getAdvertiseNameKey(): String {
        return "air_bottom"
    }

    override fun getDefaultStrategyType(): String {
        return "csj"
    }
}
