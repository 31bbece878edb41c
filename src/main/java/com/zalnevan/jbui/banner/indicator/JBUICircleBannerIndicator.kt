/*
 * Draws a banner indicator as a row of circles, one for each configured page. The circle at
 * mCurrentPosition uses the select size and color, and every other circle uses the normal ones.
 * onMeasure sizes the view exactly to fit that row, and onDraw lays the circles out left to right
 * from x=0, centred vertically. Both read the same config fields, so the two must keep the same
 * layout rules.
 */
package com.zalnevan.jbui.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class JBUICircleBannerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : JBUIBannerIndicator(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        // With one page or none, nothing is drawn.
        if (canvas == null || mIndicatorConfig.indicatorCount <= 1) {
            return
        }

        var lastOffset = 0f
        val centerY = height * 1.0f / 2f
        repeat(mIndicatorConfig.indicatorCount) { index ->
            val indicatorSize: Float
            mIndicatorPaint.color = if (index == mCurrentPosition) {
                indicatorSize = mIndicatorConfig.indicatorSelectSize
                mIndicatorConfig.indicatorSelectColor
            } else {
                indicatorSize = mIndicatorConfig.indicatorNormalSize
                mIndicatorConfig.indicatorNormalColor
            }
            val radius = indicatorSize / 2f
            val centerX = lastOffset + radius
            canvas.drawCircle(
                centerX,
                centerY,
                radius,
                mIndicatorPaint
            )
            // Each circle moves the cursor on by its diameter plus the gap. For example, sizes 6
            // then 4 with space 2 put the centres at x=3 and x=10.
            lastOffset += indicatorSize + mIndicatorConfig.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With one dot or none, the view falls back to standard measurement.
        if (mIndicatorConfig.indicatorCount <= 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var measureWidth = 0f
        measureWidth += mIndicatorConfig.indicatorSpace * (mIndicatorConfig.indicatorCount - 1)
        // The width counts one selected dot and count-1 normal dots. For example, count 3, select
        // 6, normal 4 and space 2 gives 2*2 + 6 + 4*2 = 18 px; the height is the larger of the two
        // sizes, truncated to Int.
        measureWidth = measureWidth + mIndicatorConfig.indicatorSelectSize + (mIndicatorConfig.indicatorNormalSize * (mIndicatorConfig.indicatorCount - 1))
        val measureHeight = max(mIndicatorConfig.indicatorNormalSize, mIndicatorConfig.indicatorSelectSize)
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(measureWidth.toInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(measureHeight.toInt(), View.MeasureSpec.EXACTLY),
        )
    }
}
