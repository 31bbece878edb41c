/*
 * A NestedScrollView that passes every scroll change to an optional listener and reports when a
 * touch gesture's scrolling has settled. On finger up or cancel, it calls onTouchRelease and then
 * checks every 200 ms whether scrolling has finished, reading this through reflection. It calls
 * onScrollEnd once that reports finished, once the read fails, or after more than 10 checks. A new
 * finger down resets the count and cancels any pending check.
 */
package com.galvovik.weather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import app.log.AppLog

/**
 * 添加了滚动事件回调的ScrollView
 */
class CalScrollView : NestedScrollView {
    // <editor-fold defaultstate="collapsed" desc="公开接口">

    /**
     * ScrollView滚动事件的回调
     */
    interface OnScrollChangedListener {
        /**
         * ScrollView滚动时的回调
         *
         * 参考 [.onScrollChanged]
         */
        fun onScrolled(
            scrollView: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        )
    }

    /**
     * onTouchRelease fires at finger up or cancel; onScrollEnd fires later, once settling is
     * detected.
     */
    interface OnScrollEndListener {
        fun onTouchRelease()

        fun onScrollEnd()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有成员">
    /**
     * ScrollView滚动事件的回调实例
     */
    private var scrollListener: OnScrollChangedListener? = null

    /**
     * ScrollView滚动结算的回调实例
     */
    private var scrollEndListener: OnScrollEndListener? = null

    /**
     * CalScrollView滚动结算的检测方法实例
     *
     * @see checkScrollSettled
     */
    private val settleRunnable: Runnable

    /**
     * 滚动结算检测次数, 10次检测之后取消继续检测
     */
    private var settleAttempts = 0
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造方法">
    constructor(context: Context) : super(context) {
        // Each constructor builds the same Runnable around this view, because the val must be set
        // in every constructor.
        settleRunnable = Runnable { checkScrollSettled(this) }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        settleRunnable = Runnable { checkScrollSettled(this) }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        settleRunnable = Runnable { checkScrollSettled(this) }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="父类方法覆写">
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        // Called after super, so the listener sees the scroll position already applied.
        scrollListener?.onScrolled(this, scrollX, scrollY, oldScrollX, oldScrollY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                settleAttempts = 0
                // Cancels a check left from the previous gesture, so an old chain can't fire
                // onScrollEnd during a new drag.
                removeCallbacks(settleRunnable)
            }

            // Runs only when an end listener is set; without one, no checking is scheduled.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> scrollEndListener?.let {
                it.onTouchRelease()
                postDelayed(settleRunnable, 200.toLong())
            }

            else -> {
            }
        }
        // super always runs, so normal scrolling and its return value are kept.
        return super.onTouchEvent(ev)
    }
    // </editor-fold>

    fun setScrollEndListener(listener: OnScrollEndListener?) {
        scrollEndListener = listener
    }

    fun setScrollListener(listener: OnScrollChangedListener?) {
        scrollListener = listener
    }

    companion object {
        /**
         * 检测ScrollView是否已经结束滚动
         */
        private fun checkScrollSettled(view: CalScrollView) {
            view.settleAttempts = view.settleAttempts + 1
            // Drops any other queued copy, so only one chain of checks is pending.
            view.removeCallbacks(view.settleRunnable)
            var scrollerFinished: Boolean? = null
            // 尝次获取ScrollView内部的OverScroller.isFinished值
            try {
                // Reads the NestedScrollView field named c and calls its isFinished method. Any
                // failure is logged and leaves scrollerFinished null.
                val scrollerField = NestedScrollView::class.java.getDeclaredField("c")
                scrollerField.setAccessible(true)
                val scrollerObj = scrollerField[view]
                val scrollerObjClass: Class<Any> = scrollerField.type as Class<Any>
                val isFinishedMethod = scrollerObjClass.getMethod("isFinished")
                isFinishedMethod.setAccessible(true)
                scrollerFinished = isFinishedMethod.invoke(scrollerObj) as Boolean
            } catch (throwable: Throwable) {
                AppLog.error("Utils.runSafety", throwable)
            }
            // 检测是否结束滚动
            if (scrollerFinished == null || scrollerFinished == true || view.settleAttempts > 10) {
                // Reached when scrolling has finished, when the read failed, or on the 11th check,
                // about 2.2 s after release (11 waits of 200 ms). The count is reset for the next
                // gesture.
                view.settleAttempts = 0
                view.scrollEndListener?.onScrollEnd()
            } else { // 未结束滚动且检测不足10次时继续检测
                // Not settled yet: check again in 200 ms.
                view.postDelayed(view.settleRunnable, 200.toLong())
            }
        }
    }
}
