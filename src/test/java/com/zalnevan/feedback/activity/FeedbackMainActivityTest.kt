package com.zalnevan.feedback.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.zalnevan.feedback.R
import org.junit.Assert.assertEquals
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

    private fun open(): FeedbackMainActivity =
        Robolectric.buildActivity(FeedbackMainActivity::class.java).setup().get().also { settle(1000) }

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
