/*
 * A ListView that measures itself with an effectively unlimited AT_MOST height so that all rows
 * are laid out at once. It logs rather than throws if measuring fails.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ListView
import app.log.AppLog

class MeasuredListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 以最大高度测量，使全部条目展开显示
        val expandHeightSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        try {
            super.onMeasure(widthMeasureSpec, expandHeightSpec)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Reports focus as granted without calling super, so focus requests routed here never move
        // focus into the list.
        return true
    }
}
