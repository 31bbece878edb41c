package user.login

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.amap.api.mapcore.util.ToastUtils
import com.zalnevan.uc.login.JBUserCenterLoginActivity

/**
 * Takes the captcha result (then asks for the SMS code) and the login result of the login screen.
 */
class LoginResultHandler(private val activity: JBUserCenterLoginActivity) :
    ActivityResultCallback<ActivityResult>, Observer<Pair<Boolean, String?>> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.sendSmsCode(
                result.data?.getStringExtra("extra_random_str"),
                result.data?.getStringExtra("extra_ticket_str")
            )
        }
    }

    /**
     * A success closes the screen and reports to LoginManager; a failure shows the tips and keeps
     * the screen open for another try.
     */
    override fun onChanged(result: Pair<Boolean, String?>) {
        if (result.first) {
            LoginManager.notifyResult(true, null)
            activity.finish()
        } else {
            ToastUtils.show(result.second ?: "登录失败，请稍后重试")
        }
    }
}
