/*
 * A ViewPager whose touch handling can be switched off and whose touch failures are contained.
 * When forbiddenScroll is true, the pager neither intercepts nor consumes touches, so swipe paging
 * stops while setCurrentItem still works. Otherwise the superclass call runs inside a try/catch
 * that logs any Throwable and answers false.
 */
package com.galvovik.weather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.log.AppLog

open class FixedViewPager @JvmOverloads public constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var forbiddenScroll: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forbiddenScroll) {
            return false
        }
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
        if (forbiddenScroll) {
            return false
        }
        val handled: Boolean? = try {
            super.onTouchEvent(ev)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
        return handled ?: false
    }
}
