/*
 * Shows up to three pages of week rows, each page a vertical RecyclerView with its own week
 * adapter, and keeps one selected day shared by all pages. setData splits the weeks into groups of
 * three and sets how many pages can be reached. scrollToItem works out which group holds a day,
 * selects it and jumps there without animation. Days reported by the adapters come back through
 * accept, so every selection path ends in setSelectedItem, which tells selectListener and pushes
 * the date to all adapters.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import date.DateUtils
import app.decoration.ViewUpdateRunnable
import app.forty.CountedPagerAdapter
import app.forty.FortyWeekListAdapter
import com.galvovik.weather.common.widget.FixedViewPager
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import com.galvovik.weather.home.module.forty.objects.DrawWeekItem
import java.util.Calendar
import app.reflect.AppHelpers
import weather.callback.DrawDayItemCallback

class FortyWeatherViewPager : FixedViewPager, DrawDayItemCallback {

    private val pageCount = 3

    private val visibleWeekCount = 3

    private val pagerAdapter = CountedPagerAdapter()

    private val recyclerViews = Array(3) { RecyclerView(context) }

    @JvmField val weekAdapters = Array(pageCount) { FortyWeekListAdapter(context, null) }

    /**
     * Set just before a programmatic page switch so that the onPageSelected it causes is swallowed
     * once and the flag reset; pages the user swipes to still post the update.
     */
    private var skipPageCallback = false

    var pageShowCount = 0

    /** 当前选中的日子 */
    private var selectedItem: DrawDayItem? = null

    @JvmField
    var selectListener: DrawDayItemCallback? = null

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        override fun onPageSelected(position: Int) {
            if (skipPageCallback) {
                skipPageCallback = false
                return
            }

            postDelayed(ViewUpdateRunnable(this@FortyWeatherViewPager, position, 1), 100)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        for (i in recyclerViews.indices) {
            recyclerViews[i].layoutManager = LinearLayoutManager(context)
            // Each week adapter reports days through accept on this pager.
            weekAdapters[i].listener = this
            recyclerViews[i].adapter = weekAdapters[i]
        }
        pagerAdapter.views.clear()
        pagerAdapter.views.addAll(recyclerViews.toList())
        pagerAdapter.notifyDataSetChanged()
        adapter = pagerAdapter

        addOnPageChangeListener(pageChangeListener)
    }

    private val firstData: DrawDayItem?
        get() = if (weekAdapters.isNotEmpty()) (weekAdapters[0].getItem(0) as DrawWeekItem?)?.getFirstDay() else null

    fun setSelectedItem(item: DrawDayItem?) {
        // Null, empty or same-day items return early, so re-selecting the current day neither
        // notifies selectListener nor refreshes the adapters.
        if (item == null || item.isEmpty() || DateUtils.isSameDay(item.getCalendar(), selectedItem?.getCalendar()) || item.isEmpty()) {
            return
        }

        this.selectedItem = item
        selectListener?.accept(item)

        val ca = item.getCalendar()?.let { AppHelpers.cloneCalendar(it) }
        weekAdapters.forEach {
            it.calendar = ca
            it.notifyDataSetChanged()
        }
    }

    fun scrollToItem(item: DrawDayItem?) {
        if (item == null || item.isEmpty()) {
            return
        }

        val targetDate = item.getCalendar() ?: return

        val startDate = firstData?.getCalendar()
            ?: DateUtils.weekStartOf(System.currentTimeMillis(), 2)

        // Each page holds visibleWeekCount weeks, so a page spans 21 days: a target 25 days after
        // the start gives 25 / 21 = 1, the second page.
        val page = DateUtils.daysBetween(startDate, targetDate) / (visibleWeekCount * 7)

        // Selection happens before the page switch, whether or not the page changes.
        setSelectedItem(item)

        if (currentItem != page.toInt()) {
            skipPageCallback = true
            setCurrentItem(page.toInt(), false)
        }
    }

    override fun accept(item: DrawDayItem?) {
        setSelectedItem(item)
    }

    fun setSelectedListener(listener: DrawDayItemCallback?) {
        selectListener = listener
    }

    /**
     * Spreads the weeks over the pages, visibleWeekCount weeks a page; only pages holding weeks
     * can be reached.
     */
    fun setData(weeks: List<DrawWeekItem>?, selected: DrawDayItem?) {
        val list = weeks ?: emptyList()
        // Rounded-up group count capped at pageCount: 7 weeks give min(3, 9 / 3) = 3 pages, 4
        // weeks give 2; weeks past the ninth are not shown.
        pageShowCount = minOf(pageCount, (list.size + visibleWeekCount - 1) / visibleWeekCount)
        for (i in weekAdapters.indices) {
            // Page i takes weeks 3i to 3i + 2; adapters past the data get an empty list.
            weekAdapters[i].items = list.drop(i * visibleWeekCount).take(visibleWeekCount)
            weekAdapters[i].notifyDataSetChanged()
        }
        // Limits the pages the pager can reach to those holding weeks.
        pagerAdapter.count = pageShowCount
        pagerAdapter.notifyDataSetChanged()
        setSelectedItem(selected)
    }

    fun getCurrentFirstCalendar(): Calendar? {
        val count = weekAdapters.size
        // Null when the current page has no adapter or its adapter has no first week.
        return if (currentItem in 0 until count) {
            (weekAdapters[currentItem].getItem(0) as DrawWeekItem?)?.getFirstDay()?.getCalendar()
        } else null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
