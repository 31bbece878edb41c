/*
 * Lets a vertical list give a gesture over to a nested scrolling child and take it back in the
 * middle of a drag. Each touch event is compared with the previous DOWN or MOVE event. When the
 * direction calls for a handoff, the event is rewritten as ACTION_DOWN so the new receiver starts
 * a fresh gesture. dispatchToChild and interceptOnce then decide, in onInterceptTouchEvent,
 * whether this list or its children get the stream.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class NestRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * A copy of the previous DOWN or MOVE event; it is recycled before being replaced and cleared
     * on any other action.
     */
    private var lastDownEvent: MotionEvent? = null
    private var dispatchToChild = false
    private var interceptOnce = false
    private var nestScrollChild: NestScrollChecker? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false

        // 与上一个事件比较滑动方向，决定是否把事件改为 ACTION_DOWN 重新分发
        var overrideAction = false
        lastDownEvent?.let {
            val deltaX = ev.x - it.x
            val deltaY = ev.y - it.y
            if (nestScrollChild == null || !(abs(deltaY) > 0)) return@let
            // The finger moves down and mostly vertically: if the child allows it, the list takes
            // the gesture back and intercepts the next event once.
            if (deltaY > 0) {
                if (abs(deltaY) > abs(deltaX)) {
                    val nestScrollChild = nestScrollChild
                    if (nestScrollChild != null && nestScrollChild.canNestScroll() && dispatchToChild) {
                        dispatchToChild = false
                        interceptOnce = true
                        overrideAction = true
                    }
                }
            } else {
                // The finger moves up while the list cannot scroll further: from now on the events
                // go to the children.
                if (!canScrollVertically(1) && !dispatchToChild) {
                    dispatchToChild = true
                    overrideAction = true
                }
            }
        }

        // The copy is taken before the action is rewritten, so the next comparison still uses real
        // coordinates.
        if (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) {
            lastDownEvent?.recycle()
            lastDownEvent = MotionEvent.obtain(ev)
        } else {
            lastDownEvent?.recycle()
            lastDownEvent = null
        }
        if (overrideAction) {
            ev.action = MotionEvent.ACTION_DOWN
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * interceptOnce wins over dispatchToChild, and it is reset so that only the rewritten DOWN is
     * taken.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (interceptOnce) {
            interceptOnce = false
            return true
        }
        if (dispatchToChild) return false
        return super.onInterceptTouchEvent(e)
    }

    fun setDispatchToChild(dispatchToChild: Boolean) {
        this.dispatchToChild = dispatchToChild
    }

    fun setNestScrollChild(child: NestScrollChecker?) {
        nestScrollChild = child
    }

    interface NestScrollChecker {
        fun canNestScroll(): Boolean
    }
}
