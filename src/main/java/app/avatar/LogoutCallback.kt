/*
 * Handles a logout request result by showing a success or a failure toast, only when
 * showErrorToast is true. The result body and the error details are ignored.
 */
package app.avatar

import com.amap.api.mapcore.util.toast
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 退出登录回调
 */
internal class LogoutCallback(var showErrorToast: Boolean) : HttpCallback<JBUserCommonResult> {

    override fun onSuccess(result: JBUserCommonResult) {
        if(showErrorToast) {
            "退出登录成功".toast()
        }
    }

    override fun onError(e: BaseHttpException, type: HttpExceptionType) {
        if(showErrorToast) {
            "退出登录失败".toast()
        }
    }

}
