package com.galvovik.weather.module.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun hourlyRefreshPostsTheCitysWeatherAndItsClickOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val city = DBMenuCity("320100", "南京", "南京", "南京", "江苏", "118.80", "32.06", isLocate = true)
        AppDatabase.instance.getCityDao().insertCity(city)
        WeatherCacheManager.refreshWeather(CityLocation(city))
        AppRun.settleUntil { WeatherCacheManager.fetchWeather("320100", false) != null }
        val conditions = WeatherCacheManager.fetchWeather("320100", false)!!.conditions!!

        NotificationReceiver().onReceive(app, Intent("action_notify_hourc_event"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("南京", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("${conditions.condition} ${conditions.temperature}℃", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // A device refuses a notification without a small icon: it is the app's, and it resolves.
        val icon = notification.smallIcon.resId
        assertEquals(app.applicationInfo.icon, icon)
        assertNotNull(app.getDrawable(icon))

        val click = shadowOf(notification.contentIntent).savedIntent
        NotificationReceiver().onReceive(app, click)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
    }
}
