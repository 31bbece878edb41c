package com.galvovik.weather.home.module.forty

import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.texts

// Real paints, whose setColor sets the alpha too.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class FortyFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun fortyTabPagesThroughTheWeeksWithinBoundsAndOpensTheRainAndSnowList() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        home.onTabSelected("tab_forty")
        settle()
        val tab = home.fortyFragment!!
        assertTrue(texts(tab.view!!).containsAll(listOf("40日温度趋势", "40日降水趋势")))
        // Both placeholders of the rain note take their value.
        assertTrue(tab.binding.rainView.binding.rainText.text.matches(Regex("未来40天有\\d+天降雨，\\d+天降雪")))
        val pager = tab.binding.pager
        val pages = pager.pageShowCount
        assertTrue(pages > 1)
        assertFalse(tab.binding.prevButton.isEnabled)
        // The buttons take one click in 600 ms of wall time.
        repeat(pages) { tab.binding.nextButton.performClick(); settle(700); Thread.sleep(600) }
        assertEquals(pages - 1, pager.currentItem)
        assertFalse(tab.binding.nextButton.isEnabled)
        tab.binding.prevButton.performClick()
        settle(700)
        assertEquals(pages - 2, pager.currentItem)
        // The days out of the forty are dimmed, the others opaque.
        val weeks = (0 until pager.childCount).map { pager.getChildAt(it) as ViewGroup }
            .flatMap { page -> (0 until page.childCount).map { page.getChildAt(it) } }
        val alphas = weeks.flatMap { week ->
            val drawn = mutableListOf<Int>()
            week.draw(object : Canvas() {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += paint.alpha }
            })
            drawn
        }
        assertTrue(128 in alphas && 255 in alphas)

        tab.binding.rainView.binding.summaryText.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RainSnowActivity::class.java.name, intent.component!!.className)
        val rain = Robolectric.buildActivity(RainSnowActivity::class.java, intent).setup().get()
        settle(500)
        assertTrue(texts(rain.window.decorView).any { it.endsWith("°") }) // the days with rain or snow
    }
}
