/*
 * An ad slot view with the name key index_bottom and the default strategy type csj. Every
 * constructor delegates to the three-argument one. That constructor applies the configuration and
 * sets left and right margins of 10 dp converted to pixels.
 */
package com.galvovik.weather.home.module.main.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView
import app.reflect.AppHelpers

/**
 * @desc 首页底部广告
 */
class AdHomeBottomView : AdvertiseBaseView {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Only this constructor runs the setup, so each creation path applies it exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyConfig(true)
        setMarginLeftRight(AppHelpers.dpToPx(10f))
    }

    override fun getAdvertiseNameKey(): String {
        return "index_bottom"
    }

    override fun getDefaultStrategyType(): String {
        return "csj"
    }
}
