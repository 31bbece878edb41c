package com.zalnevan.uc.login

import android.app.Activity
import android.content.Intent
import com.zalnevan.uc.verify.JBVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.account3.AccountTokenStore
import com.dordenia.common.http.token.objects.AccountToken
import com.google.gson.Gson
import com.zalnevan.uc.profile.JBUserCenterModifyNameDialog
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import org.junit.Assert.assertNotEquals
import prefs.AppPrefs
import testing.AppRun.texts
import testing.AppRun
import testing.AppRun.settle

@RunWith(RobolectricTestRunner::class)
class JBUserCenterLoginActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    /** The SMS code the stub server sent to [phone] (what the user reads on their phone). */
    private fun smsCodeFor(phone: String): String {
        val server = AppRun::class.java.getDeclaredField("server").apply { isAccessible = true }.get(AppRun)
        val sms = server.javaClass.getDeclaredField("sms").apply { isAccessible = true }.get(server) as Map<*, *>
        val sent = sms.values.map { it.toString() }.first { it.contains("phone=$phone,") }
        return Regex("code=(\\d+)").find(sent)!!.groupValues[1]
    }

    /** Types [phone], passes the captcha as its page would, and asks for the SMS code. */
    private fun requestCode(phone: String): JBUserCenterLoginActivity {
        val activity = Robolectric.buildActivity(JBUserCenterLoginActivity::class.java).setup().get()
        activity.binding.nameEditText.setText(phone)
        activity.binding.subtitleText.performClick()
        val captcha = shadowOf(activity).nextStartedActivityForResult
        assertEquals(JBVerifyActivity::class.java.name, captcha.intent.component!!.className)
        shadowOf(activity).receiveResult(captcha.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_random_str", "rand").putExtra("extra_ticket_str", "ticket"))
        settle()
        return activity
    }

    private fun login(phone: String): JBUserCenterLoginActivity {
        val activity = requestCode(phone)
        assertTrue(activity.binding.subtitleText.text.endsWith("s"))
        activity.binding.inputEditText.setText(smsCodeFor(phone))
        activity.binding.checkBox.isChecked = true
        activity.binding.button.performClick()
        settle()
        return activity
    }

    @Test
    fun smsLoginOpensTheSessionAndTheProfileShowsIt() {
        assertTrue(login("13800001111").isFinishing)
        val profile = Robolectric.buildActivity(JBUserCenterProfileActivity::class.java).setup().get()
        settle()
        val id = AppPrefs.getString("jb_user_center_current_account_id")
        assertTrue(texts(profile.window.decorView).toString(), texts(profile.window.decorView).contains("u$id"))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceForTheNicknameChange() {
        login("13800003333")
        val id = AppPrefs.getString("jb_user_center_current_account_id")!!
        val old = AccountTokenStore.get(id)!!
        val expired = Gson().toJsonTree(old).asJsonObject
        expired.addProperty("effectiveTime", System.currentTimeMillis() - 3 * 3600_000L)
        AccountTokenStore.save(id, Gson().fromJson(expired, AccountToken::class.java))

        val profile = Robolectric.buildActivity(JBUserCenterProfileActivity::class.java).setup().get()
        settle()
        profile.binding.footerLayout.performClick()
        settle(300)
        val dialog = profile.supportFragmentManager.findFragmentByTag("modify_name") as JBUserCenterModifyNameDialog
        dialog.binding.inputEditText.setText("晴天")
        dialog.binding.okButton.performClick()
        settle()
        assertNotEquals(old.getAccessToken(), AccountTokenStore.get(id)!!.getAccessToken())
        assertTrue(texts(profile.window.decorView).contains("晴天"))
    }

    @Test
    fun aWrongCodeShowsTheError() {
        val activity = requestCode("13800002222")
        activity.binding.inputEditText.setText("000000".takeIf { it != smsCodeFor("13800002222") } ?: "111111")
        activity.binding.checkBox.isChecked = true
        activity.binding.button.performClick()
        settle()
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast())
    }
}
