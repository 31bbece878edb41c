package account

import androidx.lifecycle.Observer
import com.dordenia.common.profile.objects.AccountProfile
import com.zalnevan.uc.phone.JBUserCenterBindPhoneActivity

/** kind 0: an SMS code id arrived, so the countdown starts; kind 1: the profile gives the bound phone. */
class AccountObserver(private val activity: JBUserCenterBindPhoneActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (!(value as String?).isNullOrEmpty()) {
                activity.setGetSmsCodeEnabled(false)
                activity.countDownTimer.start()
            }
            1 -> activity.boundPhone = (value as AccountProfile?)?.getPhone()
        }
    }
}
