/*
 * Forwards a click to onDebouncedClick only if at least minIntervalMillis have passed since the
 * last forwarded click. With 600 ms, clicks at 1000 and 1500 forward once, and a click at 1700
 * forwards again.
 */
package ui.click

import android.view.View
import kotlin.math.abs

/**
 * 防抖点击监听器
 */
abstract class DebouncedClickListener(private val minIntervalMillis: Long = 600) :
    View.OnClickListener {

    private var lastClickTime = 0L

    final override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        if (abs(nowTime - lastClickTime) < minIntervalMillis) {
            return
        }

        lastClickTime = nowTime
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(v: View?)
}
