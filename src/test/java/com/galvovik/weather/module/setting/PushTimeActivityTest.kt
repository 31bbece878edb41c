package com.galvovik.weather.module.setting

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.common.picker.TimeSelectPicker
import com.galvovik.weather.entry.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class PushTimeActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun pushTimesAreRegisteredWithTheServerAndBackCloses() {
        // The push registration id comes with the protocol's consent at the first start.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        settle(500)
        AppRun.find(ShadowDialog.getLatestDialog().window!!.decorView, "同意")!!.performClick()
        val regId = AppPrefs.getString("sp_mob_push_reg_id")!!
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val activity = Robolectric.buildActivity(PushTimeActivity::class.java).setup().get()
        activity.binding.pmSwitch.performClick()
        settle()
        assertEquals("0", AppRun.pushRegistration(regId)?.get("enable_pm"))

        activity.binding.amPickerRow.performClick()
        settle(500)
        val picker = activity.supportFragmentManager.findFragmentByTag("select_remind_am_time") as TimeSelectPicker
        picker.binding.confirmView.performClick()
        settle()
        val stored = AppRun.pushRegistration(regId)!!
        assertEquals("101010100", stored["city_id"])
        assertEquals("07:30", stored["push_time_am"])
        assertEquals("1", stored["enable_am"])
        assertEquals("07:30", activity.binding.amTime.text.toString())

        activity.binding.amEntry.performClick()
        assertTrue(activity.isFinishing)
    }
}
