package com.galvovik.weather.home.service

import android.view.View
import android.view.ViewGroup
import bus.CardManager
import com.amap.api.mapcore.util.Records
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.web.WebViewActivity
import com.galvovik.weather.operator.OperatorAdView
import com.zalnevan.feedback.activity.FeedbackMainActivity
import io.reactivex.Observer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import java.util.concurrent.atomic.AtomicInteger
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class OperatorDataConsumerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        CardManager.unregister(this)
    }

    private fun operatorViews(view: View): List<OperatorAdView> = when {
        !view.isShown -> emptyList()
        view is OperatorAdView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { operatorViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startStoresGroupsAndSecondStartKeepsThemWhileHomeItemsShowCityAndOpen() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("110108", "海淀", "海淀", "北京", "北京", "116.30", "39.96", isLocate = true)
        )
        // Normally copied from /api/switches/all by the splash.
        AppPrefs.putBoolean("enable_operation_banner_key", true)
        AppPrefs.putBoolean("enable_operation_activity_key", true)
        val refreshes = AtomicInteger()
        CardManager.subscribe(this, OperatorRefreshNowEvent::class.java) { refreshes.incrementAndGet() }
        val answers = AtomicInteger()
        RxJavaPlugins.setOnObservableSubscribe { _, observer ->
            @Suppress("UNCHECKED_CAST")
            val consumer = observer as Observer<Any>
            if (observer !is OperatorDataConsumer) observer
            else object : Observer<Any> by consumer {
                override fun onComplete() = consumer.onComplete().also { answers.incrementAndGet() }
            }
        }

        val first = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        settleUntil { refreshes.get() > 0 }
        val groups = listOf("index", "index_top", "aqi", "fifteen", "forty", "cesuan")
        val versions = groups.map { Records.operatorVersion(it) }
        assertTrue(groups.all { !Records.cachedOperators(it).isNullOrEmpty() && !Records.operatorVersion(it).isNullOrEmpty() })
        first.pause().stop().destroy()

        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settleUntil { answers.get() == 2 && find(home.window.decorView, "北京海淀天气视频") != null }
        settle(2000)
        assertEquals(1, refreshes.get())
        assertEquals(versions, groups.map { Records.operatorVersion(it) })

        val (banner, feedback) = operatorViews(home.window.decorView).partition { find(it, "北京海淀天气视频") != null }
        banner.single().performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertTrue(web.getStringExtra("webview_data_url")!!.endsWith("/pages/op/top_video.html"))
        assertEquals("海淀", web.getStringExtra("webview_data_title"))
        feedback.single().performClick()
        assertEquals(FeedbackMainActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
