/*
 * Observes an avatar upload for one account. Errors go first to AccountSessionManager's auth-error
 * handling and then to the optional callback. On success, the returned avatar is written into that
 * account's cached profile, profile listeners are notified through the session manager, and then
 * the result is reported.
 */
package app.account2

import app.account.AccountSessionManager
import app.account4.AccountProfileCache
import app.retrofit.HttpObserver
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 上传头像回调包装。
 */
class AvatarUploadCallback(
    private val accountId: String,
    private val callback: HttpCallback<JBUserAvatarResult>?
) : HttpObserver<JBUserAvatarResult>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        AccountSessionManager.handleAuthError(ex, exType)
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: JBUserAvatarResult) {
        val profile = AccountProfileCache.getProfile(accountId)
        if (profile != null) {
            profile.setAvatar(result.avatar)
        }
        AccountSessionManager.notifyProfileChanged(profile)
        callback?.onSuccess(result)
    }
}
