/*
 * Abstract horizontal-scrolling container that turns touch drags into scrollBy calls, hands fast
 * releases to a Scroller fling run frame by frame in computeScroll, and clamps every offset in
 * scrollTo to the range set by the subclass's getContentWidth. A gesture starts in
 * onInterceptTouchEvent, which claims the down event, records where it began and stops any running
 * fling. onTouchEvent then either scrolls horizontally or hands a mostly vertical move back to the
 * parent. Scroll state moves among idle, dragging and settling, and the listener hears only real
 * changes. Subclasses supply the content width and view height and draw their own content, since
 * onLayout places no children.
 */
package com.galvovik.weather.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import app.core.DataManager
import kotlin.math.abs

abstract class ScrollableView : ViewGroup {
    private var onScrollListener: OnScrollListener? = null
    /**
     * Last scroller x seen by computeScroll; zero marks a fling that has just begun, so the next
     * frame uses the scroller's start x as its reference.
     */
    private var lastScrollX: Int = 0
    private var downY: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()
    private var downTime: Long = 0
    /**
     * Finger x at the previous event, so each move scrolls only by the distance covered since
     * then.
     */
    private var lastX: Float = 0.toFloat()

    private var scrollState: Int = 0
    /**
     * Set once a move is judged vertical; the rest of the gesture then goes to the default
     * handling, until the next down event in onInterceptTouchEvent clears it.
     */
    private var isDragging: Boolean = false

    var mTouchSlop: Int = 0
    var minFlingVelocity: Int = 0
    var maxFlingVelocity: Int = 0


    private lateinit var scroller: Scroller
    /**
     * computeScroll reads this scroller only when the primary one is finished, and its end does
     * not reset the scroll state.
     */
    private lateinit var secondaryScroller: Scroller
    private var velocityTracker: VelocityTracker? = null

    abstract fun getContentWidth(): Int
    abstract fun getViewHeight(): Int

    interface OnScrollListener {
        fun onScrollStateChanged(view: ScrollableView, scrollState: Int)
    }

    constructor(context: Context) : super(context) {
        val vc = ViewConfiguration.get(DataManager.application.applicationContext)
        mTouchSlop = vc?.scaledTouchSlop ?: 0
        minFlingVelocity = vc?.scaledMinimumFlingVelocity  ?: 0
        // Fling speed is capped at an eighth of the system maximum, e.g. 8000 px/s becomes 1000
        // px/s, which shortens how far a fling travels.
        maxFlingVelocity = ((vc?.scaledMaximumFlingVelocity  ?: 0) / 8.0f).toInt()
        scroller = Scroller(context)
        secondaryScroller = Scroller(context)
        velocityTracker = VelocityTracker.obtain()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val vc = ViewConfiguration.get(DataManager.application.applicationContext)
        mTouchSlop = vc?.scaledTouchSlop ?: 0
        minFlingVelocity = vc?.scaledMinimumFlingVelocity ?: 0
        maxFlingVelocity = ((vc?.scaledMaximumFlingVelocity ?: 0) / 8.0f).toInt()
        scroller = Scroller(context)
        secondaryScroller = Scroller(context)
        velocityTracker = VelocityTracker.obtain()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val vc = ViewConfiguration.get(DataManager.application.applicationContext)
        mTouchSlop = vc?.scaledTouchSlop ?: 0
        minFlingVelocity = vc?.scaledMinimumFlingVelocity ?: 0
        maxFlingVelocity = ((vc?.scaledMaximumFlingVelocity ?: 0) / 8.0f).toInt()
        scroller = Scroller(context)
        secondaryScroller = Scroller(context)
        velocityTracker = VelocityTracker.obtain()
    }

    /**
     * The listener is notified only when the state actually changes, so repeated idle calls stay
     * silent.
     */
    fun setScrollState(state: Int) {
        if (scrollState != state) {
            scrollState = state
            if (onScrollListener != null) {
                onScrollListener!!.onScrollStateChanged(this, state)
            }
        }
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        onScrollListener = listener
    }

    override fun computeScroll() {
        var scroller: Scroller? = scroller
        if (scroller!!.isFinished) {
            scroller = secondaryScroller
            if (scroller!!.isFinished) {
                return
            }
        }
        // Each frame scrolls by the gap between the previous and the current scroller x; e.g. a
        // rightward fling moving currX from 0 to 40 gives scrollBy(-40), the same sign a rightward
        // drag produces.
        scroller!!.computeScrollOffset()
        val x = scroller.currX
        // A leftward fling starts at Integer.MAX_VALUE, so the first frame must measure from that
        // start x rather than from 0.
        if (lastScrollX == 0) {
            lastScrollX = scroller.startX
        }
        scrollBy(-x + lastScrollX, 0)
        lastScrollX = x
        if (scroller.isFinished) {
            // Only the primary scroller finishing returns the state to idle.
            if (scroller == this.scroller) {
                setScrollState(SCROLL_STATE_IDLE)
            }
        } else {
            // Invalidating schedules another draw, which calls computeScroll again for the next
            // frame.
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                val x = ev.x
                lastX = x
                downX = x
                downY = ev.y
                downTime = ev.eventTime
                // Keeps the parent from taking the gesture until onTouchEvent sees a vertical
                // move.
                parent.requestDisallowInterceptTouchEvent(true)
                if (!scroller.isFinished) {
                    scroller.forceFinished(true)
                    secondaryScroller.forceFinished(true)
                    setScrollState(SCROLL_STATE_IDLE)
                } else {
                    if (!secondaryScroller.isFinished) {
                        scroller.forceFinished(true)
                        secondaryScroller.forceFinished(true)
                    }
                }
                // Claiming the down event routes the whole gesture to onTouchEvent, so child views
                // receive none of it.
                return true
            }
        }
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the spec size whatever the mode; height always comes from the subclass.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getViewHeight())
    }

    /**
     * No children are positioned, so content shows only through the subclass's own drawing.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        // Once a move is judged vertical, later events skip the tracker and the scroll logic.
        if (isDragging) {
            return super.onTouchEvent(ev)
        }

        // The tracker is recycled and cleared on each up event, so the next gesture obtains a new
        // one here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }

        velocityTracker!!.addMovement(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    val xDiff =  abs(x - downX).toInt()
                    val yDiff =  abs(y - downY).toInt()
                    // A move counts as vertical only when it passes the slop and is at least as
                    // large as the horizontal move; e.g. with slop 8, dx 5 and dy 10 hands the
                    // gesture to the parent, while dx 12 and dy 4 starts dragging.
                    if (yDiff > mTouchSlop && yDiff >= xDiff) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        isDragging = true
                        return super.onTouchEvent(ev)
                    } else if (xDiff > mTouchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING)
                    }
                } else {
                    // Finger moving right by 30 px gives scrollBy(-30); scrollBy goes through the
                    // clamped scrollTo below.
                    scrollBy(-(x - lastX).toInt(), 0)
                    invalidate()
                }
                lastX = x
            }
            MotionEvent.ACTION_UP -> {
                val velocityTracker = velocityTracker!!
                // Velocity is in pixels per second (units of 1000 ms), limited to
                // maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocityX = velocityTracker.xVelocity.toInt()
                if ( abs(velocityX) > minFlingVelocity) {
                    lastScrollX = 0
                    if (velocityX > 0) {
                        // The scroller's x range is 0 to Integer.MAX_VALUE, so a rightward fling
                        // starts at 0 and x grows, while a leftward one starts at the top and x
                        // falls; either way only the change in x is used.
                        scroller.fling(0, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, 0)
                    } else {
                        scroller.fling(Integer.MAX_VALUE, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, 0)
                    }
                    invalidate()
                    setScrollState(SCROLL_STATE_SETTLING)
                } else {
                    val offsetX = abs(ev.x.toInt() - downX).toInt()
                    val duration = ev.eventTime - downTime
                    if (offsetX <= mTouchSlop && duration == ViewConfiguration.getTapTimeout().toLong()) {
                        // Taps are not handled here.
                    }
                    setScrollState(SCROLL_STATE_IDLE)
                }

                velocityTracker.recycle()
                this.velocityTracker = null
            }
        }

        // Returning true keeps this view receiving the rest of the gesture, down events included.
        return true
    }

    override fun scrollTo(x: Int, y: Int) {
        var xPlaceholder = x
        val w = width
        val end = getContentWidth() - w
        // Clamps to 0..contentWidth-width; e.g. content 1000 and width 400 allow 0..600, so 700
        // becomes 600, and content narrower than the view always pins to 0.
        if (xPlaceholder < 0 || end < 0) {
            xPlaceholder = 0
        } else if (xPlaceholder > end) {
            xPlaceholder = end
        }
        super.scrollTo(xPlaceholder, y)
    }

    companion object {
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_DRAGGING = 1
        const val SCROLL_STATE_SETTLING = 2
    }
}
