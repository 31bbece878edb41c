package com.galvovik.weather.home.module.aqi

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.weather.WeatherCacheManager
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
import util.ResourceUtils

@RunWith(RobolectricTestRunner::class)
class AirQualityFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun tabShowsStubAqiLevelAndPollutantsAndOpensExplanation() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("310100", "上海", "上海", "上海", "上海", "121.47", "31.23", isLocate = true)
        )
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.onTabSelected("tab_aqi")
        val end = System.currentTimeMillis() + 60_000
        while (WeatherCacheManager.fetchWeather("310100", false) == null && System.currentTimeMillis() < end) settle(200)
        settle(1000)
        val aqi = WeatherCacheManager.fetchWeather("310100", false)!!.airQuality!!.base!!.aqi!!.toInt()
        val tab = home.airQualityFragment!!
        assertEquals(aqi.toString(), tab.binding.aqiValueText.text.toString())
        assertEquals(ResourceUtils.getAqiText(aqi, false), tab.binding.levelText.text.toString())
        assertTrue(AppRun.texts(tab.binding.aqiRecycler).containsAll(listOf("PM2.5", "PM10", "SO₂", "NO₂", "CO", "O₃")))
        assertTrue(tab.binding.fifteenDaysView.getContentWidth() > 0 && tab.binding.twentyFourHoursView.getContentWidth() > 0)

        tab.binding.aqiCircleLayout.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AqiExplainActivity::class.java.name, intent.component?.className)
        val explain = Robolectric.buildActivity(AqiExplainActivity::class.java, intent).setup().get()
        explain.binding.contentLayout.performClick()
        assertTrue(explain.isFinishing)
    }
}
