/*
 * A ScrollView whose height is capped at maxHeight, which is 240 dp unless set from the layout
 * attribute. When maxHeight is positive, onMeasure replaces the parent's height spec with AT_MOST
 * maxHeight, so the view wraps short content and scrolls longer content. Otherwise the parent's
 * spec is used unchanged.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.galvovik.weather.R
import app.reflect.AppHelpers

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * 最大高度
     */
    var maxHeight: Int = AppHelpers.dpToPx(240.0f).toInt()
        set(value) {
            field = value
            invalidate()
        }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView).apply {
                // getLayoutDimension also accepts match_parent and wrap_content, whose negative
                // values turn the cap off.
                maxHeight = getLayoutDimension(0, maxHeight)
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = maxHeight
        val subHeightSpec = if (h > 0) {
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, subHeightSpec)
    }
}
