/*
 * Handles the buttons of the update dialog for one response and shares state with the
 * AppUpdateChecker passed in. Both actions record an analytics event unless the check is silent.
 * Dismissing exits the app for a forced update; otherwise it records the "later" time that
 * checkUpdate uses for its interval throttle. Confirming either installs an APK already on disk or
 * starts a download that reports to AppDownloadListener.
 */
package app.update

import app.core.DataManager
import download.VoiceDownloadTask
import app.log.AppLog
import navigation.ActivityNavigator
import app.retrofit.Downloader
import com.baidu.mobstat.StatService
import com.galvovik.weather.module.update.AppUpdateDialog
import com.galvovik.weather.module.update.AppUpdateResponse
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.Utils
import app.reflect.AppHelpers
import prefs.AppPrefs
import java.io.File

class AppUpdateDialogListener(
    val checker: AppUpdateChecker,
    val response: AppUpdateResponse,
): AppUpdateDialog.UpdateListener {

    override fun onDismiss() {
        if (!checker.silent) {
            try {
                if (DataManager.isDebug) {
                    AppLog.i("StatisticsManager", "onEvent->sj_no, sub=null")
                }
                val applicationContext = DataManager.application.applicationContext
                StatService.onEvent(applicationContext, "sj_no", null)
                MobclickAgent.onEvent(applicationContext, "sj_no")
            } catch (e: Throwable) {
                // statistics failures are ignored
            }
        }
        // Storing the current time restarts the throttle: with an interval of 1 day, the next
        // non-silent check waits 24 hours.
        if (!response.isForceUpdate) {
            checker.callback?.onFinish()
            AppPrefs.putLong("sp_app_click_update_later_time_key", System.currentTimeMillis())
        } else {
            ActivityNavigator.exitApp()
        }
    }

    override fun onConfirm(immediate: Boolean) {
        if (!checker.silent) {
            try {
                if (DataManager.isDebug) {
                    AppLog.i("StatisticsManager", "onEvent->sj_yes, sub=null")
                }
                val applicationContext = DataManager.application.applicationContext
                StatService.onEvent(applicationContext, "sj_yes", null)
                MobclickAgent.onEvent(applicationContext, "sj_yes")
            } catch (e: Throwable) {
                // statistics failures are ignored
            }
        }
        // For a forced update onFinish is not called here, so the caller keeps waiting.
        if (immediate
            && !response.isForceUpdate) {
            checker.callback?.onFinish()
        }
        if (immediate) {
            // Uses the same MD5-based name that AppUpdateChecker checked on disk.
            val newApkFile = File(AppHelpers.getUpdateDir(checker.activity), checker.buildFileName(response))
            Utils.installApk(checker.activity, newApkFile)
        } else {
            // A download starts only if none is live, so repeated taps do not run parallel
            // downloads. Its handle is stored on the checker and is cleared by AppDownloadListener
            // on completion or error.
            if (checker.requestCall == null || checker.requestCall!!.isDisposed()) {
                checker.requestCall = Downloader.download(
                    VoiceDownloadTask(
                        response.fileUrl,
                        checker.buildFileName(response),
                        AppDownloadListener(checker, response),
                        StorageDirType.UPDATE
                    )
                )
            }
        }
    }
}
