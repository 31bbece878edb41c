/*
 * Receives the callbacks for the APK download started from the update dialog and reports them back
 * to the AppUpdateChecker that owns the dialog and the download handle. Progress becomes a
 * percentage for the open dialog. On completion the file's MD5 is compared with the one in the
 * response, and the APK is installed on a match. A mismatch or a download error clears the
 * checker's dialog and handle, calls the checker's callback and shows a failure toast.
 */
package app.update

import com.amap.api.mapcore.util.ToastUtils
import app.core.DataManager
import download.DownloadListener
import app.log.AppLog
import com.galvovik.weather.R
import com.galvovik.weather.module.update.AppUpdateResponse
import com.dordenia.common.utils.HashUtils
import com.dordenia.common.utils.Utils
import java.io.File

class AppDownloadListener(
    val checker: AppUpdateChecker,
    val response: AppUpdateResponse,
): DownloadListener {
    override fun onProgress(downloaded: Long, total: Long) {
        // A total of zero or less yields 0 instead of dividing by zero; 512 of 2048 bytes gives
        // 25.
        val percent = if (total > 0) (downloaded * 100 / total).toInt() else 0
        if (checker.updateDialog != null && checker.updateDialog!!.isDialogActive()) {
            if (DataManager.isDebug) {
                AppLog.e("AppUpdate", "download===>onProgress---> " + percent + ",   " + downloaded + " / " + total)
            }
            checker.updateDialog?.updateProgress(percent)
        }
    }

    override fun onComplete(file: File) {
        if (DataManager.isDebug) {
            AppLog.e("AppUpdate", "download===>onComplete---> " +file.absolutePath)
        }

        // Clearing the handle lets AppUpdateDialogListener.onConfirm start a new download the next
        // time.
        checker.requestCall = null
        if(checker.updateDialog != null) {
            checker.updateDialog!!.apply {
                if (isDialogActive()) {
                    downloadComplete()
                }
            }
        }
        // The file is installed only when its MD5 equals the response's fileMd5, and in that case
        // the dialog is left open.
        if (HashUtils.fileMd5(file.absolutePath) == response.fileMd5) {
            Utils.installApk(checker.activity, file)
        } else {
            checker.updateDialog?.dismissAllowingStateLoss()
            checker.updateDialog = null
            checker.callback?.onFinish()
            // Removes the mismatched file from the update directory; any failure while deleting is
            // swallowed.
            runCatching {
                if (file.exists() && file.isFile) {
                    file.delete()
                }
            }
            ToastUtils.show(R.string.kii_update_check_file_failed)
        }
    }

    override fun onError(error: String?) {
        if (DataManager.isDebug) {
            AppLog.e("AppUpdate", "download===>onError---> " + error)
        }
        checker.requestCall = null
        checker.updateDialog?.dismissAllowingStateLoss()
        checker.updateDialog = null
        checker.callback?.onFinish()
        ToastUtils.show(R.string.kii_update_check_file_failed)
    }

    override fun onStart() {
    }
}
