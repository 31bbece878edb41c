/*
 * Reports the nickname update result. Success reloads the current account profile into the shared
 * LiveData so observers pick up the new name, then shows a toast. Failure chooses a message the
 * same way as AvatarUpdateResultCallback but has no file to clean up.
 */
package app.usercenter.profile

import com.amap.api.mapcore.util.ToastUtils
import app.network.WeatherWidgetUtils
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 更改名称接口请求结束的回调
 */
class NameUpdateResultCallback : HttpCallback<JBUserCommonResult> {

    val viewModel: ProfileViewModel

    constructor(viewModel: ProfileViewModel) {
        this.viewModel = viewModel
    }

    override fun onSuccess(result: JBUserCommonResult) {
        // 更新名称
        viewModel.accountProfile.value = WeatherWidgetUtils.getCurrentAccountProfile()

        // alert
        ToastUtils.show("修改成功")
    }

    override fun onError(e: BaseHttpException, exceptionType: HttpExceptionType) {
        var errorMsg: String? = null
        // An internal error with code 429 does not match here; it reaches the when below as an
        // unmapped code and ends in the fallback.
        if (exceptionType == HttpExceptionType.EX_STD_HTTP_TYPE && e.code == 429) {
            errorMsg = "操作过于频繁，请稍后再试"
        } else if (exceptionType == HttpExceptionType.EX_INTERNAL_TYPE) {
            errorMsg = when (e.code) {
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

        // A null message, such as for code -1 from NameChangeCallback, shows the generic failure
        // toast.
        errorMsg?.also { ToastUtils.show(it) } ?: ToastUtils.show("修改失败")
    }

}
