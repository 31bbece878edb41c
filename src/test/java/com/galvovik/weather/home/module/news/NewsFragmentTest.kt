package com.galvovik.weather.home.module.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home.list.HomeCardAdapter
import app.config.SwitchConfigLoader
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.home.module.main.card.impl.NewsFlowViewCard
import com.galvovik.weather.home.news.NewsFlowFragment
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.below
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun newsTabShowsTheConfiguredChannels() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        ShadowChoreographer.setPaused(true) // frames wait for the clock: the channels' loading animation never ends
        val config = SwitchConfigLoader().apply { loadConfig() } // as the splash does
        settleUntil { config.fetchFinished }
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        fun list() = below(activity.window.decorView) { it is RecyclerView && it.adapter is HomeCardAdapter } as RecyclerView?
        settleUntil { list() != null }
        list()!!.scrollToPosition((list()!!.adapter as HomeCardAdapter).findPosition(10))
        fun card() = below(list()!!) { it is NewsFlowViewCard } as NewsFlowViewCard?
        settleUntil { (card()?.binding?.fragmentNewsFlowMainTabLayout?.tabCount ?: 0) > 0 }
        val cardStrip = card()!!.binding.fragmentNewsFlowMainTabLayout
        assertEquals(listOf("推荐", "本地", "娱乐"), (0 until cardStrip.tabCount).map { cardStrip.getTitleView(it)?.text.toString() })
        (find(activity.window.decorView, "资讯")!!.parent as View).performClick()
        settle()
        val flow = activity.newsFragment!!.childFragmentManager.fragments.single() as NewsFlowFragment
        val pages = flow.binding.viewPager.adapter!!
        assertEquals(listOf("推荐", "本地", "娱乐"), (0 until pages.count).map { pages.getPageTitle(it).toString() })
        val strip = flow.binding.fragmentNewsFlowTabLayout
        assertEquals(listOf("推荐", "本地", "娱乐"), (0 until strip.tabCount).map { strip.getTitleView(it)?.text.toString() })
        (strip.getTitleView(2).parent as View).performClick()
        assertEquals(2, flow.binding.viewPager.currentItem)
    }
}
