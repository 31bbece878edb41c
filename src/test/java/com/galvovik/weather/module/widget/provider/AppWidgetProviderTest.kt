package com.galvovik.weather.module.widget.provider

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.provider.AlarmClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.module.dispatcher.DispatcherActivity
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.galvovik.weather.module.widget.config.AppWidgetConfigure4x2
import com.galvovik.weather.module.widget.setting.WidgetImageGuideActivity
import com.galvovik.weather.module.widget.setting.WidgetProblemGuideActivity
import com.galvovik.weather.module.widget.setting.WidgetSettingActivity
import app.binding2.SettingsPageBinding
import bradadex.BradaDexCatalog
import numbers.NumberParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class AppWidgetProviderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun placeCity(fetch: Boolean = true) {
        val city = DBMenuCity("320100", "南京", "南京", "南京", "江苏", "118.80", "32.06", isLocate = true)
        AppDatabase.instance.getCityDao().insertCity(city)
        if (fetch) {
            WeatherCacheManager.refreshWeather(CityLocation(city))
            settleUntil { !WeatherCacheManager.isWeatherExpired("320100") }
        }
    }

    /** Starts DispatcherActivity as a click on [viewId] of the widget does, and returns what it started. */
    private fun click(widgetId: Int, viewId: Int): Intent? {
        widgets.getViewFor(widgetId).findViewById<View>(viewId)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DispatcherActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(DispatcherActivity::class.java, started).setup()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun placedWidgetShowsTheCitysWeatherAndItsBodyOpensTheApp() {
        placeCity()
        val weather = WeatherCacheManager.fetchWeather("320100", false)!!

        val id = widgets.createWidget(AppWidgetProvider4x1::class.java, R.layout.app_widget_4x1)
        val view = widgets.getViewFor(id)
        assertEquals("南京", view.findViewById<TextView>(R.id.widget_city)!!.text.toString())
        assertEquals(weather.conditions!!.condition, view.findViewById<TextView>(R.id.widget_condition)!!.text.toString())
        val small = widgets.getViewFor(widgets.createWidget(AppWidgetProvider1x1::class.java, R.layout.app_widget_1x1))
        assertEquals(weather.conditions!!.condition, small.findViewById<TextView>(R.id.widget_condition)!!.text.toString())

        val started = click(id, R.id.widget_root)
        assertEquals(SplashActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun the4x2WidgetShowsTheComingDaysOnceItsConfigureScreenTurnsThemOn() {
        placeCity()
        val days = NumberParser.getDailyList(WeatherCacheManager.fetchWeather("320100", false))!!
        val id = widgets.createWidget(AppWidgetProvider4x2::class.java, R.layout.app_widget_4x2)

        val intent = Intent(app, AppWidgetConfigure4x2::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val configure = Robolectric.buildActivity(AppWidgetConfigure4x2::class.java, intent).setup().get()
        configure.binding.moreDaySwitch.performClick()
        configure.binding.primaryButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)

        val view = widgets.getViewFor(id)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.widget_more_day)!!.visibility)
        assertEquals("明天", view.findViewById<TextView>(R.id.widget_day1_label)!!.text.toString())
        assertEquals(days[3].formatTemperatureRange(), view.findViewById<TextView>(R.id.widget_day4_temp)!!.text.toString())
    }

    @Test
    fun skinColourAndAlphaChosenInTheWidgetSettingsReachThePlacedWidget() {
        placeCity(fetch = false)
        val id = widgets.createWidget(AppWidgetProvider1x1::class.java, R.layout.app_widget_1x1)

        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        (center.binding as SettingsPageBinding).cardE.performClick()
        val setting = Robolectric.buildActivity(WidgetSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        setting.binding.blueColorView.performClick()
        setting.binding.alphaSeekBar.progress = 40
        setting.alphaSeekListener.onStopTrackingTouch(setting.binding.alphaSeekBar)

        val background = widgets.getViewFor(id).findViewById<ImageView>(R.id.widget_bg)!!
        assertEquals(R.drawable.widget_config_bg_blue, shadowOf(background.drawable).createdFromResId)
        assertEquals(60 * 255 / 100, background.imageAlpha)
    }

    @Test
    fun clockOpensTheAlarmsOrTellsTheTimeWithoutAnAlarmApp() {
        placeCity(fetch = false)
        val id = widgets.createWidget(AppWidgetProvider4x1::class.java, R.layout.app_widget_4x1)

        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, click(id, R.id.widget_clock)?.action)
        shadowOf(app).checkActivities(true)
        click(id, R.id.widget_clock)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("秒"))
    }

    @Test
    fun refreshButtonReloadsTheWeatherIntoTheWidget() {
        placeCity(fetch = false)
        val id = widgets.createWidget(AppWidgetProvider4x1::class.java, R.layout.app_widget_4x1)

        click(id, R.id.widget_refresh)
        settleUntil { ShadowToast.getTextOfLatestToast() == "已更新至最新天气" }
        assertTrue(!WeatherCacheManager.isWeatherExpired("320100"))
        val condition = WeatherCacheManager.fetchWeather("320100", false)!!.conditions!!.condition
        assertEquals(condition, widgets.getViewFor(id).findViewById<TextView>(R.id.widget_condition)!!.text.toString())
    }

    @Test
    fun problemGuideOpensAPhoneMakersImageGuideAndBackClosesBoth() {
        val setting = Robolectric.buildActivity(WidgetSettingActivity::class.java).setup().get()
        setting.binding.problemGuideLayout.performClick()
        val problem = Robolectric.buildActivity(WidgetProblemGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle(200)
        problem.binding.firstGrid.getChildAt(0).performClick()
        val guide = Robolectric.buildActivity(WidgetImageGuideActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle(200)
        val oppo = BradaDexCatalog.guides[0]
        assertEquals(oppo.title, guide.binding.titleText.text.toString())
        assertEquals(oppo.imageId!!.size, guide.binding.imageContainer.childCount)

        guide.binding.primaryAction.performClick()
        problem.binding.backAction.performClick()
        assertTrue(guide.isFinishing && problem.isFinishing && !setting.isFinishing)
    }
}
