package com.galvovik.weather.home.module.aqi

import android.view.View
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class AqiRankActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun rankScreenListsCitiesBestFirstThenWorstFirstAndBackCloses() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.onTabSelected("tab_aqi")
        settle()
        val tab = home.airQualityFragment!!
        tab.binding.rankText.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(AqiRankActivity::class.java, intent).setup().get()
        settle()
        val aqis = { activity.rankItems!!.map { it.aqiValue ?: 0 } }
        assertTrue(aqis().size > 1)
        assertEquals(aqis().sorted(), aqis())
        assertEquals(View.VISIBLE, activity.binding.contentView.visibility)

        assertEquals("空气最优", activity.binding.sortLabel.text.toString())
        activity.binding.sortLayout.performClick()
        assertEquals("空气最差", activity.binding.sortLabel.text.toString())
        assertEquals(aqis().sortedDescending(), aqis())

        activity.binding.headerButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
