package com.galvovik.weather.module.weather

import com.dordenia.database.core.model.DBMenuCity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class WeatherCacheManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun fetchedWeatherIsCachedForFiveMinutes() {
        assertTrue(WeatherCacheManager.isWeatherExpired("320100"))
        WeatherCacheManager.refreshWeather(CityLocation(DBMenuCity("320100", "南京", "南京", "南京", "江苏", "118.80", "32.06")))
        settle()
        assertNotNull(WeatherCacheManager.fetchWeather("320100"))
        assertFalse(WeatherCacheManager.isWeatherExpired("320100"))
        AppPrefs.putLong(WeatherCacheManager2().getDiskCacheKey("320100"), System.currentTimeMillis() - 301_000)
        assertTrue(WeatherCacheManager.isWeatherExpired("320100"))
    }

    @Test
    fun cityLocationTakesTheCitysIdTypeAndPlace() {
        val city = DBMenuCity("330106", "西湖区", "西湖", "杭州", "浙江", "120.13", "30.26", cityType = 1)
        val location = CityLocation(city)
        assertEquals(listOf("330106", 1, "120.13,30.26"), listOf(location.cityId, location.cityType, location.location))
        AppPrefs.putString("last_location_lon_lat_key", "120.10,30.20")
        city.isLocate = true
        assertEquals("120.10,30.20", CityLocation(city).location)
    }
}
