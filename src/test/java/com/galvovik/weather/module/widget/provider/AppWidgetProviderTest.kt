package com.galvovik.weather.module.widget.provider

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.module.dispatcher.DispatcherActivity
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class AppWidgetProviderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun placedWidgetShowsTheCitysWeatherAndItsBodyOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val city = DBMenuCity("320100", "南京", "南京", "南京", "江苏", "118.80", "32.06", isLocate = true)
        AppDatabase.instance.getCityDao().insertCity(city)
        WeatherCacheManager.refreshWeather(CityLocation(city))
        settle()
        val weather = WeatherCacheManager.fetchWeather("320100", false)!!

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(AppWidgetProvider4x1::class.java, R.layout.app_widget_4x1)
        val view = widgets.getViewFor(id)
        assertEquals("南京", view.findViewById<TextView>(R.id.widget_city)!!.text.toString())
        assertEquals(weather.conditions!!.condition, view.findViewById<TextView>(R.id.widget_condition)!!.text.toString())

        view.findViewById<View>(R.id.widget_root)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DispatcherActivity::class.java.name, started.component?.className)
        assertEquals(3001, started.getIntExtra("extra_widget_click_type_key", 0))
        Robolectric.buildActivity(DispatcherActivity::class.java, started).setup()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
