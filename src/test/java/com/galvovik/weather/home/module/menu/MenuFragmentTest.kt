package com.galvovik.weather.home.module.menu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.home.HomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        /** Opens home's drawer with its menu button and returns the menu. */
        fun openMenu(activity: HomePageActivity): View {
            activity.findViewById<View>(R.id.menu_button)!!.performClick()
            settle(500)
            // The drawer slides on as frames are drawn; Robolectric draws none by itself.
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            settle()
            return activity.menuFragment!!.requireView()
        }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun drawerListsCitiesWithWeatherAndDeletesOne() {
        val dao = AppDatabase.instance.getCityDao()
        AppRun.saveCities(
            DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90", attention = true, sort = 1),
            DBMenuCity("310100", "上海", "上海", "上海", "上海", "121.47", "31.23", sort = 2),
            DBMenuCity("440100", "广州", "广州", "广州", "广东", "113.26", "23.13", sort = 3)
        )
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        val menu = openMenu(activity)
        val shown = texts(menu)
        assertTrue(shown.toString(), shown.containsAll(listOf("北京", "上海", "广州")))
        assertEquals(shown.toString(), 3, shown.count { it.endsWith("°") })

        find(menu, "编辑")!!.performClick()
        settle(500)
        val row = generateSequence(find(menu, "上海")) { it.parent as? View }.first { it.parent is RecyclerView }
        row.findViewById<View>(R.id.menu_city_delete)!!.performClick()
        settle()
        assertEquals(listOf("110100", "440100"), dao.getAllCities().map { it.cityId })
    }
}
