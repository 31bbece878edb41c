package com.galvovik.weather.home.module.fifteen

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.list.HomeCardAdapter
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.home.module.main.widget.DailyCurveView
import date.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.below
import testing.AppRun.settle
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class FifteenDaysActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        fun <T : Any> until(get: () -> T?): T {
            var value: T? = null
            settleUntil { get().also { value = it } != null }
            return value!!
        }

        fun tap(view: View, x: Float) {
            val now = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10f, 0))
        }
    }

    @Test
    fun theFifteenDayScreenOpensOnTheDayPickedOnTheFifteenDayCard() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val list = until { below(home.window.decorView) { it is RecyclerView && it.adapter is HomeCardAdapter } as RecyclerView? }
        list.scrollToPosition((list.adapter as HomeCardAdapter).findPosition(5))
        val curve = until { (below(list) { it is DailyCurveView } as DailyCurveView?)?.takeIf { it.items.size > 2 } }
        tap(curve, curve.paddingStart + curve.columnWidth * 2.5f) // the third day
        val intent = until { shadowOf(home).nextStartedActivity }
        val activity = Robolectric.buildActivity(FifteenDaysActivity::class.java, intent).setup().get()
        settle(500)
        val pager = activity.binding.fifteenViewPager
        val tabs = activity.binding.fifteenTabLayout
        fun shownDay() = DateUtils.format(activity.fragments[pager.currentItem].mFifteenWeatherObject!!.daily!!.timeMillis, "MM/dd")
        assertEquals(activity.weather!!.daily!!.size, pager.adapter!!.count)
        assertEquals(DateUtils.format(curve.items[2].time, "MM/dd"), shownDay())
        assertEquals(pager.currentItem, tabs.currentPosition)
        // The server sends the pressure in Pa; the day's detail shows hPa, as the forty-day detail does.
        val page = activity.fragments[pager.currentItem]
        // The day's page holds that day's hours, though the days start with yesterday and the hours with now.
        val day = page.mFifteenWeatherObject!!
        assertTrue(day.hourly!!.all { DateUtils.isSameDay(it.timeMillis, day.daily!!.timeMillis) })
        val pressure = page.mFifteenWeatherObject!!.daily!!.pressure!!.toInt() / 100
        assertTrue(AppRun.texts(page.requireView()).contains("$pressure hPa"))
        val last = pager.adapter!!.count - 1
        tabs.tabContainer.getChildAt(last).performClick()
        assertEquals(last, pager.currentItem)
        assertEquals(DateUtils.format(activity.weather!!.daily!!.last().timeMillis, "MM/dd"), shownDay())
        tabs.tabContainer.getChildAt(0).performClick()
        assertEquals(0, pager.currentItem)
    }
}
