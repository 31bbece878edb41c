/*
 * Shows a month calendar with a detail card for the chosen day, and keeps two week headers in step
 * with the page scroll. When the month view reports a new selected day, onSelectedDayChanged fills
 * the card with the title date, lunar and cyclic names, week number, distance from today, suitable
 * and avoid texts, and a festival list built from fixed rules plus database rows. The scroll
 * listener moves the float week view and the week header as the content passes the shown week's
 * row, and a touch release snaps the page to the top or to that row. Bus events either rebind the
 * tool views or clear the festival cache and redraw the month view.
 */
package com.galvovik.weather.home.module.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.isGone
import androidx.core.widget.NestedScrollView
import util.ResourceUtils
import com.amap.api.mapcore.util.Records
import com.galvovik.weather.R
import com.galvovik.weather.common.month.CalendarMonthView
import com.galvovik.weather.common.picker.DateSelectPicker
import com.galvovik.weather.common.rxevent.StartupSwitchRefreshEvent
import com.galvovik.weather.common.widget.CalScrollView
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.module.huang.BelnetorActivity
import com.zalnevan.calendar.common.rxbus.BaseInfoRefreshEvent
import com.zalnevan.calendar.common.rxbus.OperatorRefreshEvent
import com.dordenia.database.core.model.DailyYiJi
import com.dordenia.database.core.model.Festival
import com.dordenia.database.core.room.CalendarDatabase
import ui.click.DebouncedClickListener
import bus.CardManager
import date.DateUtils
import app.calendar.FestivalRules
import app.font.AppFonts
import kotlin.math.abs
import app.reflect.AppHelpers
import app.lunar.LunarCalendar
import app.calendar2.CalendarInfoProvider as FestivalCache
import app.binding2.FragmentCalendarBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Registers itself as the month view's listener, so selection changes, taps and scroll-to-top
 * requests from that view arrive in the overrides below.
 */
class CalendarFragment: HomeBaseFragment<FragmentCalendarBinding>(), CalendarMonthView.OnMonthViewListener {

    /**
     * The pattern gives the title as a four-digit year, two-digit month and two-digit day joined
     * by dots.
     */
    private val mSimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    private var mPopupMenu : PopupWindow? = null
    /**
     * Kept while the picker is open so a new tap can dismiss the old one first; reset to null once
     * a date is chosen.
     */
    private var mAlertTimePicker : DateSelectPicker? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCalendarBinding {
        return FragmentCalendarBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * Each subscription is tied to this fragment and passes it to a companion handler, which
     * reaches the views through its binding.
     */
    override fun onRegisterEvents() {
        CardManager.subscribe(this, OperatorRefreshEvent::class.java) { event ->
            onOperatorRefresh(this, event)
        }
        CardManager.subscribe(this, BaseInfoRefreshEvent::class.java) { event ->
            onBaseInfoRefresh(this, event)
        }
        CardManager.subscribe(this, StartupSwitchRefreshEvent::class.java) { event ->
            onStartupSwitchRefresh(this, event)
        }
    }

    override fun onViewInitialized(view: View) {
        binding.calendarMonthView.setMonthViewEvent(this)
        binding.calendarTitleView.typeface = AppFonts.cardTitleFont
        binding.calendarTitleView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showAlertTimePicker()
            }
        })
        binding.calendarTodayView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                jumpToSpecificDate(Calendar.getInstance())
            }
        })
        binding.calendarMoreView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showMoreMenuPopup()
            }
        })
        // The month view is handed the float week view so it can drive that view itself.
        binding.calendarMonthView.setFloatMainWeekView(binding.calendarFloatWeekView)
        binding.calendarScrollView.setScrollListener(mScrollChangeListener)
        binding.calendarScrollView.setScrollEndListener(mScrollEndListener)
        // Starts the float week view shifted up by 64 dp, truncated to whole pixels, so it sits
        // above its normal place until scrolling pulls it in.
        binding.calendarFloatWeekView.translationY = -AppHelpers.dpToPx(64f).toInt().toFloat()
    }

    override fun onSelectedDayChanged(selectedDay: Calendar) {
        refreshTitleView(selectedDay)
        // Hides the "today" button when the selected day is already today.
        binding.calendarTodayView.isGone = DateUtils.isSameDay(selectedDay, Calendar.getInstance())

        val belneTorCard = binding.calendarBelneTorView
        val today = Calendar.getInstance()
        val sy = selectedDay.get(Calendar.YEAR)
        val sm = selectedDay.get(Calendar.MONTH)
        val sd = selectedDay.get(Calendar.DAY_OF_MONTH)

        val ld = LunarCalendar.solarToLunar(sy, sm, sd)
        // Position of the lunar year in the sexagenary cycle (1900 is index 36)
        val lunarYear = LunarCalendar.solarToLunar(sy, sm, sd).year - 1900 + 36
        // These derived indices, not the month and day fields of ld, are what ganzhiName and
        // findYiJi receive.
        val lunarMonth = LunarCalendar.getMonthIndex(sy, sm, sd)
        val mongthDay = LunarCalendar.getDayNumber(sy, sm, sd)

        belneTorCard.binding.lunarDateView.text = ld.fullName

        val calDay = DateUtils.toCalendar(selectedDay.timeInMillis)
        // The first day of the week must be set before reading WEEK_OF_YEAR so weeks are counted
        // from Monday.
        calDay.firstDayOfWeek = Calendar.MONDAY
        val weekIndex = calDay.get(Calendar.WEEK_OF_YEAR)
        val dayName = DateUtils.getWeekdayName(selectedDay, 0)
        // A positive diff means the selected day lies after today; for example diff 3 and diff -3
        // both print "3" but take different suffixes, and 0 adds nothing.
        val diff = DateUtils.daysBetween(today.timeInMillis, selectedDay.timeInMillis)
        val desc = when {
            diff > 0 -> "${abs(diff)}\u5929\u540e"
            diff < 0 -> "${abs(diff)}\u5929\u524d"
            else     -> ""
        }
        belneTorCard.binding.weekInfoView.text = "\u7b2c$weekIndex\u5468 $dayName $desc"

        val dayInfo = "${AppHelpers.almanac.ganzhiName(lunarYear)}\u5e74 ${AppHelpers.almanac.ganzhiName(lunarMonth)}\u6708 ${AppHelpers.almanac.ganzhiName(mongthDay)}\u65e5"
        belneTorCard.binding.ganZhiView.text = dayInfo

        // With no row for this month and day index pair, both texts fall back to the same
        // placeholder string.
        val suitAndAvoid: DailyYiJi? = AppHelpers.almanac.findYiJi(lunarMonth, mongthDay)
        val suitableText = if (suitAndAvoid != null) suitAndAvoid.suitableText else "\u65e0"
        val avoidText = if (suitAndAvoid != null) suitAndAvoid.avoidText else "\u65e0"
        belneTorCard.binding.yiView.text = suitableText
        belneTorCard.binding.jiView.text = avoidText

        // Order in the list is fixed: rule-based holidays first, then database rows, then the
        // lunar new year's eve entry last.
        val festivals = ArrayList<Festival>().apply {
            // Each rule-based entry takes its month, day and year from the selected day itself, so
            // it only ever describes the day being shown.
            if (FestivalRules.isNthSundayOfEarlySummer(selectedDay, Calendar.MAY, 2)){
                add(Festival(
                    "3", selectedDay.get(2) + 1, selectedDay.get(5), 0, "\u6bcd\u4eb2\u8282", "\u6bcd\u4eb2\u8282", selectedDay.get(1), selectedDay.get(1),
                    50, "cn", "", "https://baike.baidu.com/item/%E6%AF%8D%E4%BA%B2%E8%8A%82", 1,
                ))
            }
            if (FestivalRules.isNthSundayOfEarlySummer(selectedDay, Calendar.JUNE, 3)){
                add(Festival(
                    "6", selectedDay.get(2) + 1, selectedDay.get(5), 0, "\u7236\u4eb2\u8282", "\u7236\u4eb2\u8282", selectedDay.get(1), selectedDay.get(1),
                    50, "cn", "", "https://baike.baidu.com/item/%E7%88%B6%E4%BA%B2%E8%8A%82", 1,
                ))
            }
            if (FestivalRules.isThanksgivingDay(selectedDay)){
                add(Festival(
                    "13", selectedDay.get(2) + 1, selectedDay.get(5), 0, "\u611f\u6069\u8282", "\u611f\u6069\u8282", selectedDay.get(1), selectedDay.get(1),
                    50, "cn", "", "https://baike.baidu.com/item/%E6%84%9F%E6%81%A9%E8%8A%82", 1,
                ))
            }
            if (FestivalRules.isQingmingEve(selectedDay)) {
                add(Festival(
                    "21", selectedDay.get(2) + 1, selectedDay.get(5), 0, "\u5bd2\u98df\u8282", "\u5bd2\u98df\u8282", selectedDay.get(1), selectedDay.get(1),
                    50, "cn", "", "https://baike.baidu.com/item/%E5%AF%92%E9%A3%9F%E8%8A%82", 1,
                ))
            }

            // Calendar fields 2, 5 and 1 are MONTH, DAY_OF_MONTH and YEAR; MONTH is zero-based.
            val _month = selectedDay.get(2)
            val _day = selectedDay.get(5)
            val lunarDateTime = LunarCalendar.solarToLunar(selectedDay.get(1), _month, _day)

            val lunarMonth = lunarDateTime.month
            val lunarDay = lunarDateTime.day

            // The solar month is shifted by one to a one-based number, while the lunar month and
            // day are passed as returned by solarToLunar.
            val collection = CalendarDatabase.instance.getFestivalDao().findFestivals(_month + 1, _day, lunarMonth, lunarDay)
            if (!collection.isNullOrEmpty()) {
                addAll(collection)
            }

            if (FestivalRules.isLunarNewYearEve(lunarDateTime)) {
                add(Festival(
                    "9", selectedDay.get(2) + 1, selectedDay.get(5), 0, "\u9664\u5915", "\u9664\u5915", selectedDay.get(1), selectedDay.get(1),
                    50, "cn", "", "https://baike.baidu.com/item/%E9%99%A4%E5%A4%95", 1,
                ))
            }
        }
        // The card keeps the list so the text below is built from the same entries.
        belneTorCard.festivals = festivals

        // With no festivals both the title and the layout are hidden; otherwise both are shown and
        // the names are joined with a trailing space.
        if (festivals.isEmpty()) {
            belneTorCard.binding.festivalTitleView.isGone = true
            belneTorCard.binding.festivalLayout.isGone = true
        } else {
            belneTorCard.binding.festivalTitleView.isGone = false
            belneTorCard.binding.festivalLayout.isGone = false

            belneTorCard.binding.festivalView.text = buildString {
                belneTorCard.festivals!!.forEach {
                    append(it.name).append(" ")
                }
            }
        }
    }

    override fun onSelectedDayTapped(selectedDay: Calendar) {
        // Opens the detail screen for the tapped day, passing only its time in milliseconds.
        BelnetorActivity.start(requireContext(), selectedDay.timeInMillis)
    }

    /**
     * Scrolls the page back to the top at once, with no delay.
     */
    override fun scrollToMonthViewPosition() {
        scrollToSpecificPosition(0, 0)
    }

    private val mScrollChangeListener = object : CalScrollView.OnScrollChangedListener {
        override fun onScrolled(
            scrollView: NestedScrollView,
            x: Int,
            y: Int,
            oldX: Int,
            oldY: Int
        ) {
            val weekHeaderView = binding.calendarWeekHeaderView
            val floatWeekView = binding.calendarFloatWeekView
            // Without a shown month there is nothing to align, so the headers keep their last
            // positions.
            val selectedCalendar = binding.calendarMonthView.currentShowCalendar ?: return

            // One calendar row is taken as 64 dp and the fixed week header as the dp_28 dimension,
            // both converted to pixels.
            val rowHeightDistance = AppHelpers.dpToPx(64f).toInt()
            val headerHeightDistance = ResourceUtils.getDimension(R.dimen.dp_28).toInt()
            val floatHeaderHeightDistance = floatWeekView.weekViewHeight

            // Row of the shown date inside the month grid, weeks starting on Monday
            val selectedRowIndex = DateUtils.getWeekIndex(selectedCalendar.timeInMillis, Calendar.MONDAY)
            val _calendar = Calendar.getInstance()
            _calendar.firstDayOfWeek = Calendar.MONDAY
            _calendar.timeInMillis = selectedCalendar.timeInMillis
            // WEEK_OF_MONTH is read on a Monday-first copy so it counts weeks the same way the
            // month grid does.
            val selectedWeekIndex = _calendar.get(Calendar.WEEK_OF_MONTH)

            val selectedWeekScrollY = (selectedWeekIndex - 1) * rowHeightDistance
            // deltaDiff is how far the page has scrolled past the top of the shown week's row; at
            // or below zero the headers rest in place.
            val deltaDiff = y - selectedWeekScrollY

            // visibleScrollY measures the same distance using getWeekIndex; e.g. with rows of 192
            // px, row index 2 and y = 250 it is 58.
            val visibleScrollY = y - (selectedRowIndex - 1) * rowHeightDistance
            var drawLine = true
            // Before the shown week's row is reached the float view stays hidden above by its own
            // height and the divider line is drawn.
            if (deltaDiff <= 0) {
                weekHeaderView.translationY = 0f
                floatWeekView.translationY = -floatHeaderHeightDistance.toFloat()
                drawLine = true
            } else if (visibleScrollY <= 0) {
                val displayLine: Boolean
                if (visibleScrollY == 0) {
                    displayLine = false
                } else {
                    displayLine = true
                }
                weekHeaderView.translationY = 0f
                floatWeekView.translationY = headerHeightDistance.toFloat()
                drawLine = displayLine
            } else if (visibleScrollY < floatHeaderHeightDistance + headerHeightDistance) {
                // Both headers move up together with the scrolled content
                floatWeekView.translationY = (headerHeightDistance - visibleScrollY).toFloat()
                weekHeaderView.translationY = -visibleScrollY.toFloat()
                drawLine = false
            } else {
                // Past both heights, both views stay fully moved up and the line is drawn again.
                floatWeekView.translationY = -floatHeaderHeightDistance.toFloat()
                weekHeaderView.translationY = -((floatHeaderHeightDistance + headerHeightDistance)).toFloat()
                drawLine = true
            }
            // The line flag is applied once after the branch so every path sets it.
            floatWeekView.setDrawLine(drawLine)
        }
    }
    private val mScrollEndListener = object : CalScrollView.OnScrollEndListener {
        override fun onTouchRelease() {
            // The snap check runs 50 ms after the finger lifts rather than in the touch callback
            // itself.
            postRunnable(Runnable { dealWithScrollTouchEnd() }, 50)
        }

        override fun onScrollEnd() {}
    }

    // Snaps the scroll position either back to the top or to the row of the shown week
    fun dealWithScrollTouchEnd() {
        // Rounds a partial scroll to a stable position; e.g. with 192 px rows and row index 3 the
        // row starts at 384 and half of that is 192, so scrollY 100 goes to 0, scrollY 300 goes to
        // 384, and scrollY 500 is left alone.
        val selectedCalendar = binding.calendarMonthView.currentShowCalendar ?: return
        val rowHeightDistance = AppHelpers.dpToPx(64f).toInt()
        val selectedWeekRowIndex = DateUtils.getWeekIndex(selectedCalendar.timeInMillis, Calendar.MONDAY)
        val selectWeekStartY = (selectedWeekRowIndex - 1) * rowHeightDistance
        val currentVisibleScrollY = binding.calendarScrollView.scrollY
        val halfWeekRowHeightDistance = selectWeekStartY / 2
        // Positions at or past the row start are not moved, so a page scrolled beyond the shown
        // week stays where it is.
        if (currentVisibleScrollY < halfWeekRowHeightDistance) {
            scrollToSpecificPosition(0, 0)
        } else if (currentVisibleScrollY < selectWeekStartY) {
            scrollToSpecificPosition(selectWeekStartY, 0)
        }
    }

    private fun refreshTitleView(calendar: Calendar) {
        binding.calendarTitleView.text = mSimpleDateFormat.format(calendar.time)
    }

    private fun jumpToSpecificDate(calendar: Calendar) {
        // Selecting a date in the month view triggers onSelectedDayChanged, which refreshes the
        // title and the card.
        binding.calendarMonthView.setSelectedDate(calendar, false)
    }

    private fun scrollToSpecificPosition(position: Int, delay: Long) {
        // A zero or negative delay scrolls at once; a positive delay posts the same smooth scroll
        // to run later.
        if (delay <= 0L) {
            binding.calendarScrollView.smoothScrollTo(0, position)
        } else {
            postRunnable(Runnable { binding.calendarScrollView.smoothScrollTo(0, position) }, delay)
        }
    }

    /**
     * Alpha below 1 turns on the window dim flag and 1 or above clears it; the attributes are
     * assigned back because the window only picks up changes on reassignment.
     */
    private fun setBackgroundDimBehind(alpha: Float) {
        val window = activity?.window ?: return
        val attributes = window.attributes ?: return
        if (alpha < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        attributes.alpha = alpha
        window.attributes = attributes
    }

    private fun showAlertTimePicker() {
        // Only one picker may be open: a leftover one is dismissed without saving state before a
        // new one is built.
        if (mAlertTimePicker != null) {
            mAlertTimePicker?.dismissAllowingStateLoss()
            mAlertTimePicker = null
        }
        val picker = DateSelectPicker()
        picker.setDatePickerEventListener(object : DateSelectPicker.OnDateSelectedListener {
            override fun onDateSelected(date: DateSelectPicker.DateResult) {
                // The page is scrolled to the top 50 ms later, after the date jump below is
                // issued.
                scrollToSpecificPosition(0, 50)
                val calendar = DateUtils.toCalendar(System.currentTimeMillis()).apply {
                    // This indexed assignment calls Calendar.set(year, month, date), so the time
                    // of day stays from the current moment and the month is read as zero-based.
                    this[date.year, date.month] = date.day
                }
                jumpToSpecificDate(calendar)
                mAlertTimePicker = null
            }
        })
        // The picker opens on the month currently shown, which may be null if the month view has
        // none yet.
        picker.setCurrentTime(binding.calendarMonthView.currentShowCalendar)
        mAlertTimePicker = picker
        picker.show(childFragmentManager, "alert_time_picker")
    }

    private fun dismissPopupMenu(){
        // Does nothing when no popup has been created.
        mPopupMenu?.dismiss()
    }

    private fun showMoreMenuPopup() {
    }

    companion object {
        /**
         * Does the same as performDataRequest: rebinds both tool views to the "cesuan" list and
         * hides the almanac card.
         */
        private fun onStartupSwitchRefresh(calendarFragment: CalendarFragment, event: StartupSwitchRefreshEvent) {
            val toolsTabList = Records.cachedOperators("cesuan")
            calendarFragment.binding.calendarToolsView.bindToolsList(toolsTabList)
            calendarFragment.binding.calendarReckonView.bindTools(toolsTabList)
            calendarFragment.binding.calendarBelneTorView.hide()
        }

        /**
         * Performs exactly the same steps as onStartupSwitchRefresh and performDataRequest.
         */
        private fun onOperatorRefresh(calendarFragment: CalendarFragment, event: OperatorRefreshEvent) {
            val toolsTabList = Records.cachedOperators("cesuan")
            calendarFragment.binding.calendarToolsView.bindToolsList(toolsTabList)
            calendarFragment.binding.calendarReckonView.bindTools(toolsTabList)
            calendarFragment.binding.calendarBelneTorView.hide()
        }

        /**
         * Public and static so it can also be called from Java without the companion instance.
         */
        @JvmStatic
        fun onBaseInfoRefresh(calendarFragment: CalendarFragment, event: BaseInfoRefreshEvent) {
            // The cache is emptied before the adapters are refreshed, so the rebinding that
            // follows cannot reuse entries stored before the event.
            FestivalCache.festivalCache.evictAll()
            calendarFragment.binding.calendarMonthView.apply {
                refreshAdapters()
                notifyAdaptersChanged(null)
                // The height is recomputed after the adapters are notified, once the new content
                // is in place.
                updateHeight()
            }
        }
    }

    /**
     * Binds the same cached operator list to both tool views and hides the almanac card.
     */
    override fun performDataRequest() {
        val toolsTabList = Records.cachedOperators("cesuan")
        binding.calendarToolsView.bindToolsList(toolsTabList)
        binding.calendarReckonView.bindTools(toolsTabList)
        binding.calendarBelneTorView.hide()
    }

    /**
     * Supplies the view the base fragment treats as the status bar area.
     */
    override fun provideStatusBarView(): View = binding.calendarStatusBarView
}
