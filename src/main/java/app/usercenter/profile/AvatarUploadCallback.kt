/*
 * Uploads the image produced by the avatar picker for the account id kept in prefs. The file is
 * sent as the multipart part "avatar". The request runs on the io scheduler and delivers on the
 * main thread to an AvatarCallback wrapping an AvatarUpdateResultCallback, which reports the
 * result and deletes the file.
 */
package app.usercenter.profile

import com.amap.api.mapcore.util.ToastUtils
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.account2.AvatarUploadCallback as AvatarCallback
import app.account2.UserApiClient
import app.avatar.AvatarPicker
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import prefs.AppPrefs

/**
 * 在 [JBUserCenterProfileActivity.avatarPicker] 获取到头像回调之后，上传头像使用的回调
 */
class AvatarUploadCallback : AvatarPicker.ImageCallback {

    val activity: JBUserCenterProfileActivity

    constructor(activity: JBUserCenterProfileActivity) {
        this.activity = activity
    }

    override fun onImageReady(file: File?) {
        // A null or missing file only shows a toast; no request is made and nothing is cleaned up.
        if (file == null || !file.exists()) {
            ToastUtils.show("更换头像失败")
            return
        }

        val viewModel = activity.viewModel
        val accountId = AppPrefs.getString("jb_user_center_current_account_id")

        val resultCallback: AvatarUpdateResultCallback = AvatarUpdateResultCallback(viewModel, true, file)
        // An empty or absent account id is reported as internal code -1, which maps to no message.
        // The user sees the generic failure toast, and the file is deleted.
        if (accountId.isNullOrEmpty() || !file.exists()) {
            val innerEx = BaseHttpException(-1, "argument invalid")
            resultCallback.onError(innerEx, HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }

        val callback = AvatarCallback(accountId, resultCallback)
        try {
            val fileBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("avatar", file.name, fileBody)
            UserApiClient.getApi().uploadAvatar(accountId, filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        } catch (ex: Throwable) {
            val innerEx = BaseHttpException(-1, ex.message)
            resultCallback.onError(innerEx, HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }

}
