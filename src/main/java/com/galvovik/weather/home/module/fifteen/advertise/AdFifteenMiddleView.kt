/*
 * An AdvertiseBaseView subclass that returns its own name key and strategy string and, on
 * construction, sets a 10 dp left and right margin before calling applyConfig(true).
 */
package com.galvovik.weather.home.module.fifteen.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView
import app.reflect.AppHelpers as ScreenUtils

class AdFifteenMiddleView : AdvertiseBaseView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getAdvertiseNameKey(): String? = "fifteen_above24hours"

    override fun getDefaultStrategyType(): String? = "csj"

    /**
     * Here the margin is set before applyConfig, the reverse of the order in the bottom slot view.
     */
    init {
        this.setMarginLeftRight(ScreenUtils.dp2px(10f))
        this.applyConfig(true)
    }
}
