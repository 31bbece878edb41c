package com.galvovik.weather.home.module.calendar

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.dordenia.database.core.room.CalendarDatabase
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.galvovik.weather.common.widget.TinyWeekView
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.huang.BelnetorActivity
import date.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private fun openTab(): HomePageActivity {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // the start imports the almanac and festivals in the background, festivals last
        repeat(50) { if (CalendarDatabase.instance.getFestivalDao().countByType() == 0) settle(200) }
        activity.onTabSelected("tab_calendar")
        settle()
        return activity
    }

    private fun rows(view: View): List<TinyWeekView> = when (view) {
        is TinyWeekView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger's tap on [day]'s cell in the month grid. */
    private fun tap(monthView: View, day: Calendar) {
        val (row, x) = rows(monthView).firstNotNullOf { row ->
            (0 until row.width).firstOrNull { DateUtils.isSameDay(row.dayAt(it.toFloat()), day) }?.let { row to it.toFloat() }
        }
        val time = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, row.height / 2f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, row.height / 2f, 0))
        settle(1000)
    }

    @Test
    fun calendarTabShowsTheSelectedDaysAlmanacAndFestivals() {
        val activity = openTab()
        val fragment = activity.calendarFragment!!
        val card = fragment.binding.calendarBelneTorView.binding
        assertEquals(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Calendar.getInstance().time), fragment.binding.calendarTitleView.text.toString())
        assertNotEquals("", card.lunarDateView.text.toString())

        fragment.binding.calendarMonthView.setSelectedDate(Calendar.getInstance().apply { set(2027, Calendar.FEBRUARY, 6) }, false)
        settle()
        assertEquals("2027.02.06", fragment.binding.calendarTitleView.text.toString())
        assertEquals("正月初一", card.lunarDateView.text.toString())
        assertEquals("丁未年 壬寅月 丙辰日", card.ganZhiView.text.toString())
        assertEquals("春节 ", card.festivalView.text.toString())
        assertEquals("祈福 祭祀 开市", card.yiView.text.toString()) // from the imported almanac table

        val day = Calendar.getInstance().apply { set(2027, Calendar.FEBRUARY, 10) }
        tap(fragment.binding.calendarMonthView, day)
        assertEquals("正月初五", card.lunarDateView.text.toString())
        assertEquals("破土 拆卸 求医", card.yiView.text.toString())
        assertEquals("嫁娶 签约", card.jiView.text.toString())

        tap(fragment.binding.calendarMonthView, day) // the selected day again: its almanac opens
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BelnetorActivity::class.java.name, intent.component?.className)
        val almanac = Robolectric.buildActivity(BelnetorActivity::class.java, intent).setup().get().binding
        assertEquals("2027-02-10", almanac.titleView.text.toString())
        assertEquals("正月初五", almanac.cardView.binding.lunarDateView.text.toString())
        assertEquals("破土 拆卸 求医", almanac.cardView.binding.yiView.text.toString())
    }

    @Test
    fun swipingShowsTheNextMonthAndBackToday() {
        val fragment = openTab().calendarFragment!!
        val title = fragment.binding.calendarTitleView
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        fun swipe(pager: ViewPager, pages: Int) {
            pager.beginFakeDrag()
            pager.fakeDragBy(-pages * pager.width * 0.7f)
            pager.endFakeDrag()
            // Robolectric draws no frames, so the pager's per-frame scroll step is run here
            repeat(20) { pager.computeScroll(); settle(100) }
        }
        swipe(fragment.binding.calendarMonthView, 1)
        val next = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        assertEquals(format.format(next.time), title.text.toString())
        swipe(fragment.binding.calendarMonthView, -1)
        assertEquals(format.format(Calendar.getInstance().time), title.text.toString())
    }
}
