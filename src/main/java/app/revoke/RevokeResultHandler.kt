/*
 * Reacts to the verification screen's result and to the revoke outcome for the revoke activity.
 * Any verification result leads to a code request, a false outcome shows an error dialog, and true
 * closes the activity.
 */
package app.revoke

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import com.zalnevan.uc.widget.JBUserCommonDialog

class RevokeResultHandler(private val activity: JBUserCenterRevokeActivity) : ActivityResultCallback<ActivityResult>, Observer<Boolean> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val randomString = result.data?.getStringExtra("extra_random_str")
            val ticketString = result.data?.getStringExtra("extra_ticket_str")
            activity.requestVerifyCode(randomString, ticketString)
        } else {
            // A cancelled or failed verification still calls requestVerifyCode, just with both
            // values null.
            val randomString: String? = null
            val ticketString: String? = null
            activity.requestVerifyCode(randomString, ticketString)
        }
    }

    override fun onChanged(result: Boolean) {
        if (!result) {
            // Each false value shows a new dialog tagged not_revoke.
            JBUserCommonDialog().apply {
                setTitleString("注销失败")
                setContentString("注销失败，请稍后再试")
                setPositiveString("知道了")
            }.show(activity.supportFragmentManager, "not_revoke")
        } else {
            activity.finish()
        }
    }

}
