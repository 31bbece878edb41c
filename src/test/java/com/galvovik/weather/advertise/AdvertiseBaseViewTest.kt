package com.galvovik.weather.advertise

import android.view.View
import android.view.ViewGroup
import app.core.DataManager
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.home.widget.BaPingAdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class AdvertiseBaseViewTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private fun slot(v: View, name: String): AdvertiseBaseView? = when {
        v is AdvertiseBaseView && v.getAdvertiseNameKey() == name -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { slot(v.getChildAt(it), name) }
        else -> null
    }

    @Test
    fun selfAdSlotDislikeHotStartAndBaping() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        AppDatabase.instance.getCityDao().insertCity(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90"))
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        settle(6000)
        val controller = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val home = controller.get()
        settle()
        (find(home.findViewById(R.id.home_page_tab_container)!!, "空气")!!.parent as View).performClick()
        settle(3000)

        val ad = slot(home.window.decorView, "air_left")!!
        assertTrue(ad.isShown)
        assertTrue(texts(ad).contains(DataManager.instanceForAd.getAdSelf("air_left")!!.title))
        ad.findViewById<View>(R.id.mmb_dislike_icon)!!.performClick()
        assertFalse(ad.isShown)
        ad.release()
        ad.requestAdvertise()
        settle(500)
        assertFalse(ad.isShown)

        // hot start: the splash ad returns only after longer than the configured time away
        AppPrefs.putInt("extra_distance_show_splash_ad_key", 2)
        controller.pause().stop()
        settle(1000)
        controller.restart().resume()
        settle(500)
        assertNull(shadowOf(app).nextStartedActivity)
        controller.pause().stop()
        settle(1000)
        Thread.sleep(2500)
        controller.restart().resume()
        settle(500)
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertEquals("start_origin_value_background", splash.getStringExtra("start_origin_key"))
        // back from that splash, the baping ad shows, counts down, then offers its close icon
        settle(600)
        controller.pause().resume()
        settle(1500)
        val baping = home.supportFragmentManager.fragments.filterIsInstance<BaPingAdDialog>().single()
        assertTrue(texts(baping.dialog!!.window!!.decorView).contains(DataManager.instanceForAd.getAdSelf("baping")!!.title))
        settle(5000)
        baping.dialog!!.findViewById<View>(R.id.dlg_baping_ad_close_icon)!!.performClick()
        settle(500)
        assertFalse(baping.isAdded)
    }
}
