package com.selbera.video

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.list.HomeCardAdapter
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.R
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.home.module.main.CityWeatherFrag
import com.galvovik.weather.home.module.main.CityWeatherFragTest
import com.selbera.video.widget.VideoWifiTipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class WeatherVideoActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        /** Home started with one saved city, scrolled to its video card. */
        fun homeAtTheVideoCard(): Pair<HomePageActivity, CityWeatherFrag> {
            AppRun.saveCities(DBMenuCity("330100", "杭州", "杭州", "杭州", "浙江", "120.15", "30.27", attention = true))
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
            settle()
            val page = CityWeatherFragTest.pages(home.supportFragmentManager).filterIsInstance<CityWeatherFrag>().single()
            val list = page.recyclerView as RecyclerView
            list.scrollToPosition((list.adapter as HomeCardAdapter).findPosition(7))
            settle(500)
            return home to page
        }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun theTipAsksFirstOnCellularOnlyCancelClosesAndTheCardsUrlReachesThePlayer() {
        val (home, page) = homeAtTheVideoCard()
        useTransport(home, NetworkCapabilities.TRANSPORT_CELLULAR)
        (page.recyclerView as RecyclerView).findViewById<View>(R.id.local_video)!!.performClick()
        val intent = shadowOf(home).nextStartedActivity

        val cancelled = Robolectric.buildActivity(WeatherVideoActivity::class.java, intent).setup().get()
        settle(500)
        val tip = cancelled.supportFragmentManager.findFragmentByTag("wifi_dialog") as VideoWifiTipDialog
        assertTrue(tip.dialog!!.isShowing)
        assertNull(cancelled.playerController)
        tip.binding.btnCancel.performClick()
        settle(500)
        assertTrue(cancelled.isFinishing)

        val played = Robolectric.buildActivity(WeatherVideoActivity::class.java, intent).setup().get()
        settle(500)
        (played.supportFragmentManager.findFragmentByTag("wifi_dialog") as VideoWifiTipDialog).binding.btnConfirm.performClick()
        settle(500)
        assertEquals(page.weatherData!!.extra!!.videoInfo!!.srcUrl, played.playerController!!.videoView!!.videoUrl)

        useTransport(home, NetworkCapabilities.TRANSPORT_WIFI)
        val onWifi = Robolectric.buildActivity(WeatherVideoActivity::class.java, intent).setup().get()
        settle(500)
        assertNull(onWifi.supportFragmentManager.findFragmentByTag("wifi_dialog"))
        assertNotNull(onWifi.playerController)
    }

    private fun useTransport(context: Context, transport: Int) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
