/*
 * Observes a nickname change for one account and carries the requested nickname so it can be
 * applied locally once the server reports success. Errors pass through AccountSessionManager's
 * auth-error handling before reaching the optional callback. On status 1, the cached profile (if
 * present) gets the new nickname and profile listeners are notified. Any other status becomes a
 * "modify failed" error with code -1.
 */
package app.account2

import app.account.AccountSessionManager
import app.account4.AccountProfileCache
import app.retrofit.HttpObserver
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 昵称修改回调包装。
 */
class NicknameCallback(
    private val accountId: String,
    private val nickname: String,
    private val callback: HttpCallback<JBUserCommonResult>?
) : HttpObserver<JBUserCommonResult>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        AccountSessionManager.handleAuthError(ex, exType)
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: JBUserCommonResult) {
        if (result.getResultStatus() == 1) {
            val profile = AccountProfileCache.getProfile(accountId)
            if (profile != null) {
                profile.setNickname(nickname)
            }
            AccountSessionManager.notifyProfileChanged(profile)
            callback?.onSuccess(result)
        } else {
            callback?.onError(BaseHttpException(-1, "modify failed"), HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }
}
