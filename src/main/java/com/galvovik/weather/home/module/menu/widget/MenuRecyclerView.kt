/*
 * A RecyclerView that limits its own measured height and can stop its ancestors from taking over
 * its touch gestures. The limit defaults to 430dp, can be overridden by a layout attribute, and is
 * applied in onMeasure. When consumeAllTouchEvent is on, a down event asks the parent not to
 * intercept, and the up or cancel that ends the gesture releases that request.
 */
package com.galvovik.weather.home.module.menu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import app.reflect.AppHelpers
import app.log.AppLog

class MenuRecyclerView : RecyclerView {

    var consumeAllTouchEvent = false

    var maxHeight = AppHelpers.dpToPx(430.0f).toInt()
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        try {
            context.obtainStyledAttributes(attrs, R.styleable.MenuRecyclerView).apply {
                // Index 0 of the MenuRecyclerView styleable is read; if the attribute is absent,
                // the 430dp default stays.
                maxHeight = getLayoutDimension(0, maxHeight)
                recycle()
            }
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (consumeAllTouchEvent) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightSpec = heightSpec
        // A zero or negative maxHeight leaves the parent's height spec untouched.
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's mode, so even an EXACTLY height from the parent
            // becomes a ceiling of maxHeight.
            newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }

        super.onMeasure(widthSpec, newHeightSpec)
    }

    /**
     * The JVM name is changed because the property's own setter already has the signature
     * setConsumeAllTouchEvent(boolean).
     */
    @JvmName("setConsumeAllTouchEventValue")
    fun setConsumeAllTouchEvent(value: Boolean) {
        consumeAllTouchEvent = value
    }
}
