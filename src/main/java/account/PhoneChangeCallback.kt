/*
 * Reports a phone-number change outcome as a toast plus a Boolean on
 * PhoneChangeViewModel.bindResult. Errors map to the same messages as phone binding, use a
 * change-specific fallback and post false. Any result delivered to onSuccess posts true without
 * being inspected.
 */
package account

import com.amap.api.mapcore.util.ToastUtils
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

class PhoneChangeCallback(val viewModel: PhoneChangeViewModel) : HttpCallback<JBUserCommonResult> {
    override fun onError(e: BaseHttpException, type: HttpExceptionType) {
        val errMsg = when {
            type === HttpExceptionType.EX_STD_HTTP_TYPE && e.code == 429 -> {
                "操作过于频繁，请稍后再试"
            }
            // Unlisted internal codes, and any other exception type, yield null, which selects the
            // generic change-failure toast.
            type === HttpExceptionType.EX_INTERNAL_TYPE -> {
                when (e.code) {
                    10001 -> "验证失败，请重新验证"
                    10002 -> "短信验证码错误"
                    10003 -> "手机号已被注册"
                    10005 -> "账号或密码错误"
                    10006 -> "微信登录已过期，请重新登录"
                    10007 -> "该微信账号已被绑定"
                    10010 -> "该昵称存在敏感词，请重新设置"
                    10011 -> "该帐号登录设备数量达到上限"
                    else -> null
                }
            }
            else -> null
        }
        if (errMsg != null) {
            ToastUtils.show(errMsg)
        } else {
            ToastUtils.show("手机号修改失败")
        }
        viewModel.bindResult.postValue(false)
    }

    override fun onSuccess(result: JBUserCommonResult) {
        // postValue is used so that this callback may run off the main thread.
        viewModel.bindResult.postValue(true)
        ToastUtils.show("手机号修改成功")
    }
}
