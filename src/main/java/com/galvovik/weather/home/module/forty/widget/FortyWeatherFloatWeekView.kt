/*
 * Pages through weeks with a FortyWeekPagerAdapter and keeps one selected day in sync across all
 * week pages. The view registers itself as the adapter's DrawDayItemCallback, so a day picked on
 * any page arrives at accept and then selectDay. selectDay ignores empty or unchanged days,
 * records the new one, notifies the outside listener, and pushes copies of its calendar to the
 * adapter and to each week page. Selecting a page posts a delayed ViewUpdateRunnable.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import weather.callback.DrawDayItemCallback
import com.galvovik.weather.common.widget.FixedViewPager
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import app.decoration.ViewUpdateRunnable
import app.forty.FortyWeekPagerAdapter
import app.reflect.AppHelpers
import date.DateUtils

class FortyWeatherFloatWeekView : FixedViewPager, DrawDayItemCallback {

    /**
     * Last accepted day; a new day is compared against it through DateUtils.isSameDay, so
     * re-selecting the same date returns early.
     */
    private var selectedItem: DrawDayItem? = null
    @JvmField var weekAdapter: FortyWeekPagerAdapter? = null
    private var selectedListener: DrawDayItemCallback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val weekAdapter = FortyWeekPagerAdapter(context)
        this.weekAdapter = weekAdapter
        // Routes day taps on every week page back to accept on this view.
        weekAdapter.drawDayItemCallback = this
        adapter = weekAdapter
        // pageChangeListener already holds its object here, because property initializers run
        // before a secondary constructor's body.
        addOnPageChangeListener(pageChangeListener)
    }

    fun selectDay(drawDayItem: DrawDayItem?) {
        if (drawDayItem == null || drawDayItem.isEmpty()) {
            return
        }

        val itemCalendar = drawDayItem.calendar
        if (DateUtils.isSameDay(itemCalendar, selectedItem?.calendar) || drawDayItem.isEmpty()) {
            return
        }

        // 日期有变化
        selectedItem = drawDayItem
        // The outside listener hears about the change before the week pages are redrawn.
        selectedListener?.accept(drawDayItem)

        // The selected date comes from AppHelpers.cloneCalendar on the item's calendar and stays null when the item
        // has no calendar.
        val calendar = drawDayItem.calendar?.let { AppHelpers.cloneCalendar(it) }
        val weekAdapter: FortyWeekPagerAdapter = weekAdapter ?: return
        weekAdapter.subCalendars = calendar
        // Each week page gets its own AppHelpers.cloneCalendar result and is redrawn before the adapter refreshes.
        for (weekView in weekAdapter.weekViews) {
            weekView.selectedDate = weekAdapter.subCalendars?.let { AppHelpers.cloneCalendar(it) }
            weekView.invalidate()
        }
        weekAdapter.notifyDataSetChanged()
    }

    override fun accept(drawDayItem: DrawDayItem?) {
        selectDay(drawDayItem)
    }

    fun setSelectedListener(selectedListener: DrawDayItemCallback?) {
        this.selectedListener = selectedListener
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Runs ViewUpdateRunnable 100 ms later, with the selected position and a zero offset.
            postDelayed(ViewUpdateRunnable(this@FortyWeatherFloatWeekView, position, 0), 100)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    companion object {
        const val ZERO_OFFSET = 0
    }
}
