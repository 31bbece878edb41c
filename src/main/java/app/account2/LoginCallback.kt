/*
 * Finishes a login once the profile request succeeds. The token obtained earlier is stored under
 * the profile's id together with the profile itself, and only then is the caller told.
 */
package app.account2

import app.account3.AccountTokenStore
import app.account4.AccountProfileCache
import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import http.callback.HttpCallback

/**
 * 登录回调包装。
 */
class LoginCallback(
    private val token: AccountToken,
    private val callback: HttpCallback<AccountProfile>?
) : HttpObserver<AccountProfile>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: AccountProfile) {
        // Both stores are keyed by result.getId(), so the token is kept only after a successful
        // profile fetch.
        AccountTokenStore.save(result.getId(), token)
        AccountProfileCache.saveProfile(result.getId(), result)
        callback?.onSuccess(result)
    }
}
