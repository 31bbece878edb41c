/*
 * Second-stage login callback that receives the profile fetch result and reports it through the
 * owning LoginViewModel's loginResult. An error becomes a user-facing tip: HTTP 429 maps to a
 * rate-limit message, known internal codes map to fixed messages, and anything else leaves the tip
 * null. On success the response is cast to AccountProfile and success is posted. The profile, the
 * token from the first stage and the caller's extras are then passed to
 * AccountSessionManager.onLogin.
 */
package user.login

import android.os.Bundle
import app.account.AccountSessionManager
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import http.callback.HttpCallback

class LoginCallback(private val owner: LoginViewModel,
                    private val token: AccountToken,
                    private val extras: Bundle?): HttpCallback<Any> {

    override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
        val tips = when {
            type == HttpExceptionType.EX_STD_HTTP_TYPE && exception.code == 429 -> {
                "操作过于频繁，请稍后再试"
            }
            type == HttpExceptionType.EX_INTERNAL_TYPE -> {
                when(exception.code) {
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
        owner.loginResult.postValue(Pair(false, tips))
    }

    override fun onSuccess(response: Any) {
        // A response that is not an AccountProfile throws ClassCastException here, before anything
        // is posted.
        val profile = response as AccountProfile
        owner.loginResult.postValue(Pair(true, null))
        AccountSessionManager.onLogin(profile, token, extras)
    }

}
