package com.zalnevan.feedback.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.binding2.SettingsPageBinding
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.zalnevan.feedback.R
import mobpush.MobPush
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackMainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    /** The feedback the stub server holds, newest first. */
    private fun sentFeedback(): List<Map<*, *>> {
        val server = AppRun::class.java.getDeclaredField("server").apply { isAccessible = true }.get(AppRun)
        @Suppress("UNCHECKED_CAST")
        return server.javaClass.getDeclaredField("feedback").apply { isAccessible = true }.get(server) as List<Map<*, *>>
    }

    /** Opens the page from the personal centre's 意见反馈, after consent has stored the push registration id. */
    private fun open(): FeedbackMainActivity {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putString("sp_mob_push_reg_id", MobPush.getRegistrationId(app))
        val centre = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        (centre.binding as SettingsPageBinding).cardB.performClick()
        return Robolectric.buildActivity(FeedbackMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .also { settle(1000) }
    }

    @Test
    fun feedbackWithAPictureIsSentAndShowsUnderMine() {
        val activity = open()
        val slot = activity.findViewById<View>(R.id.feedback_edit_view_picture_1)!!
        slot.findViewById<View>(R.id.feedback_upload_image_image)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(activity.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        settle()

        activity.findViewById<EditText>(R.id.feedback_edit_view_edit_text)!!.setText("下雨提醒来得太晚了")
        activity.findViewById<View>(R.id.feedback_edit_view_commit_view)!!.performClick()
        settle()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, (sentFeedback().first()["images"] as List<*>).size)

        activity.binding.mineView.performClick()
        val mineIntent = shadowOf(activity).nextStartedActivity
        val mine = Robolectric.buildActivity(FeedbackMineActivity::class.java, mineIntent).setup().get()
        settle()
        assertTrue(texts(mine.window.decorView).contains("下雨提醒来得太晚了"))

        // A minute later the entry carries its reply.
        @Suppress("UNCHECKED_CAST")
        (sentFeedback().first() as MutableMap<String, Any>)["created_at"] = System.currentTimeMillis() / 1000 - 61
        val later = Robolectric.buildActivity(FeedbackMineActivity::class.java, mineIntent).setup().get()
        settle()
        assertTrue(texts(later.window.decorView).any { it.startsWith("客服小助手：感谢反馈") })
    }

    @Test
    fun tooShortATextIsNotSent() {
        val activity = open()
        activity.findViewById<EditText>(R.id.feedback_edit_view_edit_text)!!.setText("  ")
        activity.findViewById<View>(R.id.feedback_edit_view_commit_view)!!.performClick()
        settle(500)
        assertEquals("请输入至少5个字的留言！", ShadowToast.getTextOfLatestToast())
    }
}
