package com.galvovik.weather.module.cloud

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.home.list.HomeCardAdapter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.home.module.main.CityWeatherFrag
import com.galvovik.weather.home.module.main.CityWeatherFragTest
import com.galvovik.weather.module.cloud.widget.MinutelyRainfallCurveView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.settleUntil
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class SatelliteCloudActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun theRainIconShowsTheCloudFramesPlayingOverTheirBoundsAndTheMinutelyRainOfTheCity() {
        AppRun.saveCities(DBMenuCity("330100", "杭州", "杭州", "杭州", "浙江", "120.15", "30.27", isLocate = true))
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        val page = CityWeatherFragTest.pages(home.supportFragmentManager).filterIsInstance<CityWeatherFrag>().single()
        ((page.recyclerView as RecyclerView).adapter as HomeCardAdapter).conditionCard!!.binding.rainIcon.performClick()
        val activity = Robolectric.buildActivity(SatelliteCloudActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val map = (activity.binding.frameB.getChildAt(0) as MapView).map
        settleUntil { map.groundOverlays.singleOrNull()?.image?.bitmap != null }

        val overlay = map.groundOverlays.single()
        val first = overlay.image.bitmap
        val seekBar = views(activity.binding.satelliteControl).filterIsInstance<SeekBar>().single()
        settleUntil { overlay.image.bitmap !== first && seekBar.progress > 0 }
        val bounds = overlay.options.bounds
        assertEquals(LatLng(3.9079, 71.9282), bounds.southwest)
        assertEquals(LatLng(57.9079, 150.6026), bounds.northeast)
        assertEquals(LatLng(30.27, 120.15), map.markers.single().position)
        val curve = views(activity.binding.rainfallDetail).filterIsInstance<MinutelyRainfallCurveView>().single()
        settleUntil { curve.values != null }
        assertEquals(120, curve.values!!.size)
        assertFalse(texts(activity.binding.rainfallDetail).contains("未能获取到数据，请重试一次"))

        activity.binding.iconImage.performClick()
        assertTrue(activity.isFinishing)
    }
}
