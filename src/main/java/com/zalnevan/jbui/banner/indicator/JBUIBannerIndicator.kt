/*
 * Abstract base for banner indicator views. It holds an anti-aliased fill paint that starts
 * transparent, a size-and-color config, and the current page position and offset, which subclasses
 * read when they draw.
 */
package com.zalnevan.jbui.banner.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

abstract class JBUIBannerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * paint
     */
    protected var mIndicatorPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
    }

    /**
     * mindicator config
     */
    protected var mIndicatorConfig: JBUIBannerIndConfig = JBUIBannerIndConfig()

    /**
     * mcurrent positon
     */
    var mCurrentPosition: Int = 0

    /**
     * mcurrent Offset percentage
     */
    var mCurrentOffset: Float = 0f

    /**
     * Returns the live config object rather than a copy, so callers change the indicator's look by
     * setting its fields.
     */
    fun getIndicatorConfig(): JBUIBannerIndConfig = mIndicatorConfig
}
