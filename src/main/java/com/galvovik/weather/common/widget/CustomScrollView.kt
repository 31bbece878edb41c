/*
 * A NestedScrollView that watches its own touch stream to classify the user's interaction as
 * dragging (1) or idle (0) and reports it to an optional ScrollStateListener. dispatchTouchEvent
 * records scrollY on ACTION_DOWN, flags a drag once a move has shifted it, and queues idle on
 * release. setCurrentScrollState stores the state and posts the callback, and every touch event is
 * still passed to super afterwards.
 */
package com.galvovik.weather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class CustomScrollView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * 当前滚动状态
     */
    @JvmField
    var currentScrollState: Int = 0

    /**
     * 记录最后一次上下滑动的高度
     */
    private var lastScrollY = 0

    @JvmField
    var scrollStateListener: ScrollStateListener? = null

    fun setScrollStateListener(mScrollStateListener: ScrollStateListener?) {
        scrollStateListener = mScrollStateListener
    }

    interface ScrollStateListener {
        fun onScrollStateChanged(scrollState: Int)
    }


    /**
     * 设置当前滚动状态（0 为静止，1 为拖动），静止状态每次都会重新通知
     */
    fun setCurrentScrollState(scrollState: Int, delayMillis: Long) {
        // Drag is reported only when the state changes, but idle is reported on every call. The
        // posted callback reads currentScrollState when it runs, so an idle notice delayed 300 ms
        // reports 1 if a new drag began in the meantime.
        if (scrollState == 0 || currentScrollState != scrollState) {
            currentScrollState = scrollState
            if (delayMillis > 0) {
                postDelayed({
                    scrollStateListener?.onScrollStateChanged(currentScrollState)
                }, delayMillis)
            } else {
                post {
                    scrollStateListener?.onScrollStateChanged(currentScrollState)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                val l = scrollX
                lastScrollY = scrollY
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(scrollY - lastScrollY) > 0) {
                    setCurrentScrollState(1, 0)
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                setCurrentScrollState(0, 300)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
