package com.galvovik.weather.module.setting

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.common.picker.TimeSelectPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /** What the stub server holds for [regId]. */
    private fun registration(regId: String): Map<*, *>? {
        val server = AppRun::class.java.getDeclaredField("server").apply { isAccessible = true }.get(AppRun)
        val regs = server.javaClass.getDeclaredField("pushRegs").apply { isAccessible = true }.get(server) as Map<*, *>
        return regs[regId] as Map<*, *>?
    }

    @Test
    fun pushTimesAreRegisteredWithTheServerAndBackCloses() {
        AppPrefs.putString("sp_mob_push_reg_id", "reg-test") // the push SDK's registration id
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val activity = Robolectric.buildActivity(PushTimeActivity::class.java).setup().get()
        activity.binding.pmSwitch.performClick()
        settle()
        assertEquals("0", registration("reg-test")?.get("enable_pm"))

        activity.binding.amPickerRow.performClick()
        settle(500)
        val picker = activity.supportFragmentManager.findFragmentByTag("select_remind_am_time") as TimeSelectPicker
        picker.binding.confirmView.performClick()
        settle()
        val stored = registration("reg-test")!!
        assertEquals("07:30", stored["push_time_am"])
        assertEquals("1", stored["enable_am"])
        assertEquals("07:30", activity.binding.amTime.text.toString())

        activity.binding.amEntry.performClick()
        assertTrue(activity.isFinishing)
    }
}
