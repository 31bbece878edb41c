/*
 * Ad slot view for the bottom of the menu: it reports the key "menu_bottom" and default strategy
 * "csj" to AdvertiseBaseView.
 */
package com.galvovik.weather.home.module.menu.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView

class AdMenuBottomView : AdvertiseBaseView {

    /**
     * Both shorter constructors chain into the three-argument one, so applyConfig(true) runs
     * whether the view is created in code or inflated from XML.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyConfig(true)
    }

    override fun getAdvertiseNameKey(): String {
        return "menu_bottom"
    }

    override fun getDefaultStrategyType(): String {
        return "csj"
    }

}
