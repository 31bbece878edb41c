package listeners

import android.view.View
import app.account2.UserApiClient
import app.account2.UserResultCallback
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import prefs.AppPrefs

/** Logs the current account out at the user centre; the callback then ends the local session. */
object ContactClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val accountId = AppPrefs.getString("jb_user_center_current_account_id")
        if (accountId.isNullOrEmpty()) return
        UserApiClient.getApi().logout(accountId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.getMainScheduler())
            .subscribe(UserResultCallback(null))
    }
}
