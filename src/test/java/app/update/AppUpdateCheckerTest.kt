package app.update

import android.content.Intent
import com.galvovik.weather.R
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.galvovik.weather.module.update.AppUpdateDialog
import com.galvovik.weather.module.update.AppUpdateResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun checkUpdateShowsTheDialogDownloadsAndInstalls() {
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        activity.binding.cardD.performClick()
        settle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("update_tips") as AppUpdateDialog
        assertTrue(texts(dialog.binding.root).any { it.contains("本地模拟更新包") })
        dialog.binding.confirmView.performClick()
        settle(5000)
        val install: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aDownloadWithTheWrongMd5IsDeletedAndNotInstalled() {
        val activity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        val response = Gson().fromJson("{\"md5\":\"0123\",\"url\":\"x\"}", AppUpdateResponse::class.java)
        val file = File(activity.cacheDir, "update.apk").apply { writeText("not the package") }
        AppDownloadListener(activity.presenter, response).onComplete(file)
        assertFalse(file.exists())
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertEquals(activity.getString(R.string.kii_update_check_file_failed), ShadowToast.getTextOfLatestToast())
    }
}
