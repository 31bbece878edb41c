package com.galvovik.weather.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.utils.CityCache
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.home.module.aqi.AirQualityFragment
import com.galvovik.weather.home.module.calendar.CalendarFragment
import com.galvovik.weather.home.module.forty.FortyFragment
import com.galvovik.weather.home.module.main.HomeFragment
import com.galvovik.weather.home.widget.HomeExitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    /** Runs the drawer's slide: Robolectric draws nothing by itself. */
    private fun animate(view: View) {
        val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            view.draw(canvas)
        }
    }

    @Test
    fun widgetLaunchTabsDrawerAndExitDialog() {
        val app = RuntimeEnvironment.getApplication()
        val dao = AppDatabase.instance.getCityDao()
        dao.insertCity(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90", sort = 1))
        dao.insertCity(DBMenuCity("310100", "上海", "上海", "上海", "上海", "121.47", "31.23", attention = true, isLocate = true, sort = 2))
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        SplashActivity.start(app, "start_origin_value_widget", null)
        val splashIntent = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup()
        settle(6000)
        val home = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        assertTrue(home.currentFragment is HomeFragment)
        assertEquals("上海", CityCache.getSelectedCity()?.cityName)

        val tabs = home.findViewById<View>(R.id.home_page_tab_container)!!
        for ((tab, page) in listOf("40日天气" to FortyFragment::class, "空气" to AirQualityFragment::class,
                "日历" to CalendarFragment::class, "首页" to HomeFragment::class)) {
            (find(tabs, tab)!!.parent as View).performClick()
            settle(500)
            assertEquals(page, home.currentFragment!!::class)
        }

        home.findViewById<View>(R.id.menu_button)!!.performClick()
        animate(home.window.decorView)
        assertTrue(home.isEnabled())
        home.onBackPressed()
        animate(home.window.decorView)
        assertFalse(home.isEnabled())

        home.onBackPressed()
        settle(1000)
        val exit = home.supportFragmentManager.findFragmentByTag("app_exit_dialog") as HomeExitDialog
        find(exit.dialog!!.window!!.decorView, "取消")!!.performClick()
        settle(500)
        assertFalse(home.isFinishing)
        AppPrefs.putLong("sp_ad_key_exit_dialog", 0L) // the exit ad's interval has passed
        home.onBackPressed()
        settle(1000)
        val again = home.supportFragmentManager.findFragmentByTag("app_exit_dialog") as HomeExitDialog
        find(again.dialog!!.window!!.decorView, "退出")!!.performClick()
        settle(500)
        assertTrue(home.isFinishing)
    }
}
