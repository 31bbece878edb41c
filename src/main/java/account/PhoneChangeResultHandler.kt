package account

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zalnevan.uc.phone.JBUserCenterChangePhoneActivity

/** Captcha result (then the SMS code is requested) and bind result of the change-phone screen. */
class PhoneChangeResultHandler(private val activity: JBUserCenterChangePhoneActivity) :
    ActivityResultCallback<ActivityResult>, Observer<Boolean?> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.requestSmsCode(
                result.data?.getStringExtra("extra_random_str"),
                result.data?.getStringExtra("extra_ticket_str")
            )
        }
    }

    override fun onChanged(result: Boolean?) {
        if (result == true) {
            activity.finish()
        }
    }
}
