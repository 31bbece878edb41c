package com.zalnevan.jbui.banner.indicator

import android.graphics.Color
import util.ResourceUtils
import java.io.Serializable

/**
 * Sizes are pixels converted from 3dp when the object is built, so they do not follow later
 * density changes. Colors are ARGB ints.
 */
class JBUIBannerIndConfig : Serializable {

    /**
     * indicator count
     */
    var indicatorCount: Int = 0

    /**
     * indicator normal size px
     */
    var indicatorNormalSize: Float = ResourceUtils.dpToPx(3).toFloat()

    /**
     * indicator select size px
     */
    var indicatorSelectSize: Float = ResourceUtils.dpToPx(3).toFloat()

    /**
     * indicator Spacing px
     */
    var indicatorSpace: Float = ResourceUtils.dpToPx(3).toFloat()

    /**
     * indicator select color
     */
    var indicatorSelectColor: Int = Color.WHITE

    /**
     * indicator normal color
     */
    var indicatorNormalColor: Int = Color.parseColor("#99FFFFFF")
}
