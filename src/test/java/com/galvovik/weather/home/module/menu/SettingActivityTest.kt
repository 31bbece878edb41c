package com.galvovik.weather.home.module.menu

import android.app.NotificationManager
import android.view.View
import android.webkit.WebView
import app.binding2.SettingsPageBinding
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.module.about.AboutUsActivity
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.galvovik.weather.module.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppRun.startServer()
        }

        private lateinit var server: String
    }

    @Test
    fun theResidentNotificationSwitchTurnsItOffAndStaysOff() {
        AppDatabase.instance.getCityDao().insertCity(
            DBMenuCity("101010100", "北京", "北京", "北京", "北京", "116.40", "39.90", isLocate = true)
        )
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settle(500)
        assertEquals(1, notifications.allNotifications.size)
        activity.binding.mainSettingResidentSwitch.performClick()
        assertEquals(0, notifications.allNotifications.size)

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertFalse(again.binding.mainSettingResidentSwitch.isChecked)
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun theAboutPagesUserProtocolLoadsFromTheConfiguredServer() {
        val app = RuntimeEnvironment.getApplication()
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        (center.binding as SettingsPageBinding).cardA.performClick()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        (AppRun.find(about.window.decorView, "用户协议")!!.parent as View).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = AppRun.below(page.window.decorView) { it is WebView } as WebView
        assertEquals(server + "weather/xieyi/userProtocalBeidou.html", shadowOf(web).lastLoadedUrl)
    }
}
