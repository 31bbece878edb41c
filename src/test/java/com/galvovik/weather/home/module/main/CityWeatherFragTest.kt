package com.galvovik.weather.home.module.main

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.weather.WeatherCacheManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class CityWeatherFragTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        fun pages(manager: FragmentManager): List<Fragment> =
            manager.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun cityPageShowsTheServersWeather() {
        AppRun.saveCities(DBMenuCity("330100", "杭州", "杭州", "杭州", "浙江", "120.15", "30.27", attention = true))
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        val page = pages(activity.supportFragmentManager).filterIsInstance<CityWeatherFrag>().single()
        val weather = page.weatherData!!
        assertEquals("330100", page.menuCity?.cityId)
        val shown = texts(page.requireView())
        assertTrue(shown.toString(), shown.any { it.contains(weather.conditions!!.condition!!) })
        val title = texts(activity.window.decorView)
        assertTrue(title.toString(), title.containsAll(listOf("杭州", "更新成功，刚刚发布")))
        assertFalse(WeatherCacheManager.isWeatherExpired("330100"))

        // The whole card list scrolls to its end, and every card fills the list's width.
        val list = page.recyclerView as RecyclerView
        val cards = mutableSetOf<View>()
        do {
            (0 until list.childCount).map(list::getChildAt).forEach { cards += it; assertEquals(list.width, it.width) }
            list.scrollBy(0, list.height / 2)
            settle(300)
        } while (list.canScrollVertically(1) || list.getChildAt(list.childCount - 1) !in cards)
        assertEquals(list.adapter!!.itemCount, cards.size)
    }
}
