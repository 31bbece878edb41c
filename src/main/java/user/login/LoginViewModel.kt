/*
 * Drives SMS-code login in two network steps and exposes the outcome as LiveData. requestLogin
 * posts the code id and the typed code to loginBySms. The AccountToken it returns triggers
 * getProfile with an authorization built from that token, and that result reaches LoginCallback.
 * Both steps run on the io scheduler and deliver on the main scheduler. A failure in either step
 * ends in loginResult as (false, tip), and success ends as (true, null) after the profile arrives.
 * smsCodeId is filled separately by SmsCodeCallback.
 */
package user.login

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account2.AccountTokenCallback
import app.account2.LoginCallback as AccountLoginCallback
import app.account2.UserApiClient
import app.account3.AccountTokenStore
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import http.callback.HttpCallback

class LoginViewModel: ViewModel() {
    // 短信登录id
    val smsCodeId = MutableLiveData<String?>()
    // 登录结果
    val loginResult = MutableLiveData<Pair<Boolean, String?>>()

    /**
     * 登录
     */
    fun requestLogin(smsCodeId: String, inputSmsCode: String, extras: Bundle?) {
        // Handles the token step. Its error mapping matches LoginCallback, so both stages show the
        // same tips.
        val accountTokenCallback = object: HttpCallback<AccountToken> {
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
                loginResult.postValue(Pair(false, tips))
            }

            override fun onSuccess(response: AccountToken) {
                // The token and the caller's extras go into LoginCallback so they are available
                // when the profile arrives.
                val accountTokenCb = LoginCallback(this@LoginViewModel, response, extras)
                val wrapperCb = AccountLoginCallback(response, accountTokenCb)
                UserApiClient.getApi()
                    .getProfile(AccountTokenStore.buildAuthorization(response))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.getMainScheduler())
                    .subscribe(wrapperCb)
            }

        }
        // Empty input never reaches the network. It reports code -1, which matches no entry in the
        // table, so loginResult gets (false, null).
        if (smsCodeId.isEmpty() || inputSmsCode.isEmpty()) {
            accountTokenCallback.onError(
                BaseHttpException(-1, "argument invalid"),
                HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }

        val signCb = AccountTokenCallback(accountTokenCallback)
        val rawParams = mutableMapOf<String, String>()
        rawParams["sms_code_id"] = smsCodeId
        rawParams["sms_code"] = inputSmsCode
        UserApiClient.getApi()
            .loginBySms(rawParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.getMainScheduler())
            .subscribe(signCb)
    }
}
