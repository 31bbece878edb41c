package com.galvovik.weather.entry

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get().also { settle(500) }

    private fun clickInDialog(text: String) {
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
    }

    @Test
    fun consentThenSelfSplashAdThenHome() {
        launch()
        clickInDialog("不同意")
        settle(500)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("温馨提示"))
        clickInDialog("同意并继续")
        var next = shadowOf(app).nextStartedActivity
        for (wait in 1..40) {
            if (next != null) break
            settle(500)
            next = shadowOf(app).nextStartedActivity
        }
        assertTrue(AppPrefs.getBoolean("protocol_for_user_1.0", false))
        val regId = AppPrefs.getString("sp_mob_push_reg_id")!!
        assertTrue(AppPrefs.getString("sp_bottom_tab_config_key", "")!!.contains("tab_forty"))
        assertEquals(ChooseProvinceActivity::class.java.name, next!!.component!!.className)

        AppDatabase.instance.getCityDao().insertCity(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90"))
        val dialogs = ShadowDialog.getShownDialogs().size
        val splash = launch()
        settle(2000)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        AppRun.settleUntil { AppRun.pushRegistration(regId)?.get("city_id") == "110100" }
        assertTrue(splash.findViewById<ViewGroup>(R.id.splash_advertise_container)!!.getChildAt(0) is ImageView)
        val skip = splash.findViewById<View>(R.id.splash_count_down_layout)!!
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        settle(500)
        assertEquals(HomePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
