package com.galvovik.weather.home.module.fifteen

import android.view.View
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import date.DateUtils
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class FifteenDaysActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun theFifteenDayScreenOpensOnTheDayPickedOnTheHomeCard() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        var tomorrow = AppRun.find(home.window.decorView, "明天")!!
        while (!tomorrow.hasOnClickListeners()) tomorrow = tomorrow.parent as View
        tomorrow.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(FifteenDaysActivity::class.java, intent).setup().get()
        settle()
        val shown = activity.fragments[activity.binding.fifteenViewPager.currentItem]
        val tomorrowDate = DateUtils.format(System.currentTimeMillis() + 86_400_000L, "MM/dd")
        assertEquals(tomorrowDate, DateUtils.format(shown.mFifteenWeatherObject!!.daily!!.timeMillis, "MM/dd"))
    }
}
