/*
 * Turns the revoke HTTP result into a boolean on the view model: true on success and false on any
 * error, whatever its type. postValue lets this run off the main thread.
 */
package app.revoke

import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

class RevokeRequestCallback(private val viewModel: RevokeViewModel) : HttpCallback<JBUserCommonResult> {

    override fun onError(e: BaseHttpException, type: HttpExceptionType) {
        viewModel.revokeResultData.postValue(false)
    }

    override fun onSuccess(result: JBUserCommonResult) {
        viewModel.revokeResultData.postValue(true)
    }
}
