/*
 * Advertisement slot view keyed "detail_bottom" with default strategy type "csj". On construction
 * it calls applyConfig(true) and then sets a 10 dp left and right margin.
 */
package com.galvovik.weather.home.module.forty.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView
import app.core.dpToPx

class AdFortyBottomView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : AdvertiseBaseView(context, attr, defStyle) {

    init {
        applyConfig(true)
        setMarginLeftRight(10F.dpToPx)
    }

    override fun getAdvertiseNameKey(): String? {
        return "detail_bottom"
    }


    override fun getDefaultStrategyType(): String {
        return "csj"
    }
}
