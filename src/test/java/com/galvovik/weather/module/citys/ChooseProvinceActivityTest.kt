package com.galvovik.weather.module.citys

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class ChooseProvinceActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(1000) }
    }

    /** Clicks the row showing [text]: the nearest view up from it that takes clicks. */
    private fun click(activity: Activity, text: String) {
        Thread.sleep(600) // the city screens drop a click within 500 ms of the last one
        val view = find(activity.window.decorView, text) ?: error("$text not in ${texts(activity.window.decorView)}")
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settle(1000)
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun provinceLeaderAndCityAddTheCity() {
        val app = RuntimeEnvironment.getApplication()
        val dao = AppDatabase.instance.getCityDao()
        AppRun.saveCities()
        val province = open(Intent(app, ChooseProvinceActivity::class.java).putExtra("start_origin_key", "start_origin_value_menu"))
        click(province, "浙江")
        val leader = open(shadowOf(app).nextStartedActivity)
        click(leader, "杭州")
        val city = open(shadowOf(app).nextStartedActivity)
        click(city, "西湖")
        assertTrue(dao.getAllCities().any { it.cityId == "330106" })
        assertEquals(HomePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun searchListsMatchesOrTheEmptyResult() {
        val activity = Robolectric.buildActivity(ChooseProvinceActivity::class.java).setup().get()
        val binding = ChooseProvinceActivity.binding(activity)
        binding.searchInput.setText("西湖")
        settle(1000)
        val rows = texts(binding.resultList)
        assertTrue(rows.toString(), rows.any { it.contains("西湖") && it.contains("杭州") })
        binding.searchInput.setText("不存在的地方")
        settle(1000)
        assertEquals(View.VISIBLE, binding.emptyResultView.visibility)
    }
}
