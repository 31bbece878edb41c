package com.galvovik.weather.home.module.calendar

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRun
import testing.AppRun.settle
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun calendarTabShowsTheSelectedDaysAlmanacAndFestivals() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        activity.onTabSelected("tab_calendar")
        settle()
        val fragment = activity.calendarFragment!!
        val card = fragment.binding.calendarBelneTorView.binding
        assertNotEquals("", card.lunarDateView.text.toString())

        fragment.binding.calendarMonthView.setSelectedDate(Calendar.getInstance().apply { set(2027, Calendar.FEBRUARY, 6) }, false)
        settle()
        assertEquals("2027.02.06", fragment.binding.calendarTitleView.text.toString())
        assertEquals("正月初一", card.lunarDateView.text.toString())
        assertEquals("丁未年 壬寅月 丙辰日", card.ganZhiView.text.toString())
        assertEquals("春节 ", card.festivalView.text.toString())
        assertNotEquals("无", card.yiView.text.toString()) // from the imported almanac table
    }
}
