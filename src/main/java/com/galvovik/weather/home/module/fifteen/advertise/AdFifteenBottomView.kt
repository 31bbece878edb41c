/*
 * An AdvertiseBaseView subclass whose init block calls applyConfig(true) and then sets a 10 dp
 * left and right margin.
 */
package com.galvovik.weather.home.module.fifteen.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView
import app.reflect.AppHelpers as ScreenUtils

class AdFifteenBottomView : AdvertiseBaseView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Both overrides return literals, so they give the same answer even if the base constructor
     * calls them before this init block runs.
     */
    override fun getAdvertiseNameKey(): String? = "fifteen_bottom"

    override fun getDefaultStrategyType(): String? = "csj"

    init {
        this.applyConfig(true)
        this.setMarginLeftRight(ScreenUtils.dp2px(10f))
    }
}
