/*
 * A SmartRefreshLayout whose three touch entry points each wrap the superclass call in a
 * try/catch. Any Throwable is logged and the event is reported as not handled (false). A failure
 * inside the refresh layout's gesture code therefore drops that event instead of propagating up
 * the view hierarchy.
 */
package com.galvovik.weather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.log.AppLog

class FixedRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :SmartRefreshLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handled: Boolean? = try {
            super.dispatchTouchEvent(ev)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
        // A null result here comes only from the catch branch.
        return handled ?: false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val handled: Boolean? = try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
        return handled ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val handled: Boolean? = try {
            super.onTouchEvent(ev)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
        return handled ?: false
    }
}
