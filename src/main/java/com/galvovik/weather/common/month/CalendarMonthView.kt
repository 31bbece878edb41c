/*
 * Infinite pager of month grids that reuses three list pages and rebinds their week adapters
 * around the month being shown. Positions count months from a base date, and currentPosition,
 * currentPageIndex and currentAdapterIndex must change together. Page changes update them, and a
 * debounced refresh rebinds the adapters and animates the height to fit the month's weeks. Taps in
 * the grid or the linked FloatMainWeekView come back through onDateChanged, which either selects
 * the day or scrolls to its month.
 */
package com.galvovik.weather.common.month

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.amap.api.mapcore.util.ToastUtils
import com.galvovik.weather.common.widget.InfiniteViewPager
import com.galvovik.weather.common.widget.MeasuredListView
import date.DateUtils
import java.util.Calendar
import app.core.dpToPx
import app.ui.DateSelectListener
import app.ui.ViewPagerAdapter
import app.ui.WeekAdapter
import app.ui.WidgetAnimatorListener
import app.widget.decor.InfinitePagerAdapter
import app.contract.DispatchRunnable

class CalendarMonthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : InfiniteViewPager(context, attrs), DateSelectListener {

    /**
     * Passed to the adapters and to weekCount, and matches the 2 that FloatMainWeekView uses as
     * its week start.
     */
    private var firstDayOfWeek: Int = 2
    private val todayCalendar: Calendar = Calendar.getInstance()
    var currentShowCalendar: Calendar = Calendar.getInstance()
    /**
     * Month index of today measured from DateUtils.BASE_DATE, and the anchor that onPageSelected
     * converts pager positions against.
     */
    private var initialPosition: Int = DateUtils.getPositionOf(DateUtils.BASE_DATE, currentShowCalendar)
    private var currentPosition = initialPosition

    private var calendarAdapters: Array<WeekAdapter>
    private var weekView: FloatMainWeekView? = null
    /**
     * Set only by setSelectedDate, so a programmatic jump also triggers an immediate refresh on
     * the next page selection.
     */
    private var needsRecenter = false
    private var currentPageIndex = 0
    /**
     * Index of the adapter bound to the visible page, and the origin of the ring of three used by
     * refreshAdapters.
     */
    private var currentAdapterIndex = 0
    @JvmField
    var monthViewListener: OnMonthViewListener? = null

    private val pageChangeListener: PageChangeListener = PageChangeListener()

    /**
     * Rebinds the three adapters and then resizes the pager to the newly shown month.
     */
    private val recenterRunnable = Runnable {
        refreshAdapters()
        updateHeight()
    }

    init {
        // Three adapters are enough because only the previous, current and next months are ever
        // bound, and pages reuse them in rotation.
        calendarAdapters = Array(3) {
            WeekAdapter(context, todayCalendar, null).apply {
                listener = this@CalendarMonthView
            }

        }
        val pageViews = Array<View>(3) {
            MeasuredListView(context).apply {
                isVerticalScrollBarEnabled = false
                divider = null
                dividerHeight = 0
                setSelector(2131034354)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = calendarAdapters[it]
            }
        }
        // Offset in months from today, which is zero at construction since both calendars are
        // fresh instances.
        val initialOffset = DateUtils.monthsBetween(todayCalendar.timeInMillis, currentShowCalendar.timeInMillis)
        val monthViewAdapter = InfinitePagerAdapter(ViewPagerAdapter(pageViews))
        setInfiniteAdapter(monthViewAdapter, initialOffset)
        addOnPageChangeListener(pageChangeListener)
        setOnPageChangeListener(pageChangeListener)
        // All three indices must agree before the first refresh, or refreshAdapters would bind
        // months to the wrong pages.
        currentPageIndex = (offsetAmount + initialOffset)
        currentAdapterIndex = toRealPosition(currentPageIndex)
        currentPosition += initialOffset
        refreshAdapters()
        // The height update is delayed so it runs after the first layout, when height is known.
        postDelayed({ updateHeight() }, 50)
    }

    fun setFloatMainWeekView(calendarView: FloatMainWeekView?) {
        weekView = calendarView
        weekView?.onSelectedDayListener = this
        weekView?.setSelectedCalendar(currentShowCalendar)
    }

    fun setMonthViewEvent(monthViewEvent: OnMonthViewListener?) {
        monthViewListener = monthViewEvent
        post(DispatchRunnable(this, 6))
    }

    /**
     * 选中[calendar]对应日期
     */
    fun setSelectedDate(calendar: Calendar, animate: Boolean) {
        val currentShowDate = DateUtils.getCalendarForPosition(currentPosition)
        // A date in the visible month only needs its selection redrawn, with no page change.
        if (DateUtils.isSameMonth(calendar, currentShowDate)) {
            notifyAdaptersChanged(calendar)
            return
        }
        // Dates outside the supported range show a toast and leave the view unchanged.
        if (calendar.before(DateUtils.MIN_CALENDAR) || calendar.after(DateUtils.MAX_CALENDAR)) {
            ToastUtils.showToast("查询范围只能在1901~2099年之间")
            return
        }
        currentShowCalendar = calendar.clone() as Calendar
        needsRecenter = true
        // The target page is the month distance from today, which matches the offset used when the
        // adapter was installed.
        setCurrentItem(DateUtils.monthsBetween(todayCalendar.timeInMillis, calendar.timeInMillis), animate)
    }

    fun notifyAdaptersChanged(selectedDate: Calendar?) {
        for (adapter in calendarAdapters) {
            // A null date still refreshes all three adapters, just without changing the selection.
            if (selectedDate != null) {
                adapter.dispatchDateSelected(selectedDate)
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun refreshAdapters() {
        val currentDate = DateUtils.getCalendarForPosition(currentPosition)
        val month = currentDate.get(Calendar.MONTH)
        val year = currentDate.get(Calendar.YEAR)
        // Calendar months are zero-based, so 11 is December and 1 is February; at either end of
        // the range the neighbour wraps to the other end.
        if (year == 2099 && month == 11) {

            // last possible month: this month, the wrapped-around first month and the previous month
            val monthCalendar = Calendar.getInstance()
            monthCalendar.set(2099, 11, 1)
            // The ring holds the current month at currentAdapterIndex, the next at +1 and the
            // previous at +2.
            calendarAdapters[currentAdapterIndex % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)

            monthCalendar.set(1901, 1, 1)
            calendarAdapters[(currentAdapterIndex + 1) % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)

            monthCalendar.set(2099, 10, 1)
            calendarAdapters[(currentAdapterIndex + 2) % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)
        } else if (year == 1901 && month == 1) {

            // first possible month: this month, the next month and the wrapped-around last month
            val monthCalendar = Calendar.getInstance()
            monthCalendar.set(1901, 1, 1)
            calendarAdapters[currentAdapterIndex % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)

            monthCalendar.set(1901, 2, 1)
            calendarAdapters[(currentAdapterIndex + 1) % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)

            monthCalendar.set(2099, 11, 1)
            calendarAdapters[(currentAdapterIndex + 2) % calendarAdapters.size].updateMonth(monthCalendar, firstDayOfWeek, month, currentShowCalendar)
        } else {

            // otherwise just use prev, this, and next
            for (index in calendarAdapters.indices) {
                // Index 0 maps to the current month, 1 to the next and 2 to the previous; with
                // currentAdapterIndex 1 and currentPosition 100, adapter 1 gets 100, adapter 2
                // gets 101 and adapter 0 gets 99.
                val position = if (index == calendarAdapters.size - 1) currentPosition - 1 else currentPosition + index
                calendarAdapters[(currentAdapterIndex + index) % calendarAdapters.size].updateMonth(DateUtils.getCalendarForPosition(position), firstDayOfWeek, month, currentShowCalendar)
            }
        }
        weekView?.setSelectedCalendar(currentShowCalendar)
    }

    fun updateHeight() {
        // Each week row is 64 dp, so a five-week month asks for 320 dp and a six-week month for
        // 384 dp.
        val liHeight = 64f.dpToPx.toInt()
        val liCount = DateUtils.weekCount(DateUtils.getCalendarForPosition(currentPosition).timeInMillis, firstDayOfWeek) // 周数
        var pagerHeight = pageRealHeight
        // Before pageRealHeight has a value, the measured height is used as the starting point.
        if (pagerHeight <= 0) pagerHeight = height
        val listHeight = liHeight * liCount
        // The animation runs only when there is a known positive height that differs from the
        // target; otherwise the target is set at once.
        if ((pagerHeight > 0) && (pagerHeight != listHeight)) {
            val animator = ValueAnimator.ofInt(pagerHeight, listHeight)
            animator.duration = 200
            animator.addUpdateListener(WidgetAnimatorListener(this, 0))
            animator.start()
            requestLayout()
        } else {
            pageRealHeight = listHeight
            requestLayout()
        }
    }

    override fun onDateChanged(calendar: Calendar, type: Int) {
        val currentShowDate = DateUtils.getCalendarForPosition(currentPosition)
        // Same month: update the selection in place and inform the listener.
        if (DateUtils.isSameMonth(currentShowDate, calendar)) {
            val previousCalendar = currentShowCalendar
            currentShowCalendar = calendar.clone() as Calendar
            weekView?.setSelectedCalendar(currentShowCalendar)
            // 2: picked in the week view
            if (type == 2) {
                notifyAdaptersChanged(calendar)
            }
            monthViewListener?.onSelectedDayChanged(currentShowCalendar)
            // a second tap on the already selected day
            if (type == 1 && DateUtils.isSameDay(previousCalendar, calendar)) {
                monthViewListener?.onSelectedDayTapped(calendar)
            }
        } else {
            monthViewListener?.scrollToMonthViewPosition()
            // Another month: the listener scrolls first, and the jump follows 100 ms later.
            postDelayed({ setSelectedDate(calendar, true) }, 100)
        }

    }

    inner class PageChangeListener : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // do nothing
        }

        override fun onPageSelected(position: Int) {
            // Repeated selections of the same page are ignored, so the indices change only on a
            // real page change.
            if (position != currentPageIndex) {
                currentPageIndex = position
                currentAdapterIndex = toRealPosition(position)
                // Converts the pager position back to a month index relative to initialPosition,
                // wrapped into 0 until MONTH_COUNT.
                currentPosition = (position - offsetAmount + initialPosition) % DateUtils.MONTH_COUNT
                // The remainder can be negative when scrolling before the anchor, so MONTH_COUNT
                // is added back to keep the index in range.
                if (currentPosition < 0) currentPosition += DateUtils.MONTH_COUNT
                if (needsRecenter) {
                    needsRecenter = false
                    // After a programmatic jump the rebind is posted at once, without waiting for
                    // the scroll to go idle.
                    post(recenterRunnable)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // The rebind is debounced: any scroll activity cancels it, and it runs 100 ms after
            // the pager settles, so pages are not rebound mid-swipe.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                removeCallbacks(recenterRunnable)
                postDelayed(recenterRunnable, 100)
            } else {
                removeCallbacks(recenterRunnable)
            }
        }
    }

    interface OnMonthViewListener {

        fun onSelectedDayChanged(calendar: Calendar)

        fun onSelectedDayTapped(calendar: Calendar)

        fun scrollToMonthViewPosition()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
