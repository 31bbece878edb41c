/*
 * Observes a generic user-center result. Status 1 logs the session out through
 * AccountSessionManager before the optional callback gets the result. Any other status is turned
 * into a "failed" error with code -1, and transport errors pass straight through.
 */
package app.account2

import app.account.AccountSessionManager
import app.retrofit.HttpObserver
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 通用结果回调包装。
 */
class UserResultCallback(
    private val callback: HttpCallback<JBUserCommonResult>?
) : HttpObserver<JBUserCommonResult>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: JBUserCommonResult) {
        if (result.getResultStatus() == 1) {
            AccountSessionManager.logout()
            callback?.onSuccess(result)
        } else {
            callback?.onError(BaseHttpException(-1, "failed"), HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }
}
