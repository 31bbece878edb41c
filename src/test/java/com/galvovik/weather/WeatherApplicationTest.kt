package com.galvovik.weather

import api.ApiConfig
import app.core.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import navigation.ActivityNavigator
import android.app.Activity

@RunWith(RobolectricTestRunner::class)
class WeatherApplicationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun pointAtServer() {
            System.setProperty("weather.server", "http://127.0.0.1:18089/")
        }
    }

    @Test
    fun startsWithTheServerSettingAndTracksActivities() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, DataManager.application)
        assertEquals("http://127.0.0.1:18089/", ApiConfig.baseUrl)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityNavigator.currentActivity())
    }
}
