package account

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zalnevan.uc.phone.JBUserCenterBindPhoneActivity

/** Captcha result (then the SMS code is requested) and bind result of the bind-phone screen. */
class AccountCallback(private val activity: JBUserCenterBindPhoneActivity) :
    ActivityResultCallback<ActivityResult>, Observer<Boolean?> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.requestSmsCode(
                result.data?.getStringExtra("extra_random_str"),
                result.data?.getStringExtra("extra_ticket_str")
            )
        }
    }

    /** A successful bind closes the screen; a failure was already shown by PhoneBindCallback. */
    override fun onChanged(result: Boolean?) {
        if (result == true) {
            activity.finish()
        }
    }
}
