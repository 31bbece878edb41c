/*
 * Sends a confirmed nickname to the server for the account id kept in prefs. The body is a map
 * with the single key "nickname". The call runs on the io scheduler and is delivered on the main
 * thread to a NicknameCallback wrapping a NameUpdateResultCallback.
 */
package app.usercenter.profile

import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.account2.NicknameCallback
import app.account2.UserApiClient
import com.zalnevan.uc.profile.JBUserCenterModifyNameDialog
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import prefs.AppPrefs

class NameChangeCallback : JBUserCenterModifyNameDialog.ModifyNameListener {

    val activity: JBUserCenterProfileActivity

    constructor(activity: JBUserCenterProfileActivity) {
        this.activity = activity
    }

    override fun onNameConfirmed(name: String) {
        val viewModel = activity.viewModel
        val accountId = AppPrefs.getString("jb_user_center_current_account_id")
        val resultCallback = NameUpdateResultCallback(viewModel)
        // name is a non-null String, so only an empty name is rejected and a blank name still goes
        // through. Rejection uses code -1, which ends in the generic failure toast.
        if (accountId.isNullOrEmpty() || name.isNullOrEmpty()) {
            val ex = BaseHttpException(-1, "argument invalid")
            resultCallback.onError(ex, HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }

        val callback = NicknameCallback(accountId, name, resultCallback)
        val realParams = mutableMapOf<String, String>()
        realParams["nickname"] = name
        UserApiClient.getApi().updateNickname(accountId, realParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

}
