/*
 * Adapts an HttpObserver of AccountToken to an optional HttpCallback, passing errors and results
 * through unchanged. With a null callback, both outcomes are dropped.
 */
package app.account2

import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import http.callback.HttpCallback

/**
 * 账号令牌回调包装。
 */
class AccountTokenCallback(
    private val callback: HttpCallback<AccountToken>?
) : HttpObserver<AccountToken>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: AccountToken) {
        callback?.onSuccess(result)
    }
}
