/*
 * On success, reloads the current account profile into the view model's LiveData and shows a
 * toast; on failure, picks a toast message from the error. Both paths remove the uploaded file
 * when deleteFileOnFinish is set, so the file must not be reused after it is handed here.
 */
package app.usercenter.profile

import com.amap.api.mapcore.util.ToastUtils
import app.network.WeatherWidgetUtils
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback
import java.io.File

/**
 * 更改头像接口请求结束的回调
 */
class AvatarUpdateResultCallback : HttpCallback<JBUserAvatarResult> {

    val viewModel: ProfileViewModel
    val deleteFileOnFinish: Boolean
    val file: File?

    constructor(viewModel: ProfileViewModel, deleteFileOnFinish: Boolean, file: File?) {
        this.viewModel = viewModel
        this.deleteFileOnFinish = deleteFileOnFinish
        this.file = file
    }

    override fun onSuccess(result: JBUserAvatarResult) {
        // 更新头像
        viewModel.accountProfile.value = WeatherWidgetUtils.getCurrentAccountProfile()

        // 删除临时文件
        if (deleteFileOnFinish && file != null) {
            // exists and isFile short-circuit, so a directory or missing path is never deleted;
            // runCatching drops any exception and ignores the delete result.
            runCatching { file!!.exists() && file.isFile && file.delete() }
        }

        // alert
        ToastUtils.show("修改成功")
    }

    override fun onError(e: BaseHttpException, exceptionType: HttpExceptionType) {
        // 删除临时文件
        if (deleteFileOnFinish && file != null) {
            runCatching { file!!.exists() && file.isFile && file.delete() }
        }

        var errorMsg: String? = null
        // Code 429 counts only for standard HTTP errors; internal codes are mapped below.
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

        // Any unmapped case falls back to the generic failure toast, for example an internal code
        // -1 or an HTTP 500.
        errorMsg?.also { ToastUtils.show(it) } ?: ToastUtils.show("修改失败")
    }

}
