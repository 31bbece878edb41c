/*
 * Runs an app update check for one activity. It decides whether a check is due, posts the upgrade
 * request, compares the returned version code with the installed one and shows an AppUpdateDialog
 * when a newer build exists. The public fields are shared state that AppUpdateDialogListener and
 * AppDownloadListener read and write as they continue the flow after the dialog is shown: the
 * dialog, the running download handle and the callback whose onFinish ends every path. The "has
 * new update" preference is kept in step with each result, and a VersionStateChangedEvent is
 * posted only when that flag flips.
 */
package app.update

import com.amap.api.mapcore.util.ToastUtils
import android.content.pm.PackageInfo
import android.os.Build
import io.reactivex.schedulers.Schedulers
import app.core.DataManager
import bus.CardManager
import app.log.AppLog
import app.network.WeatherWidgetUtils
import app.retrofit.DownloadHandle
import app.retrofit.HttpObserver
import app.retrofit.ServiceFactory
import app.scheduler.AndroidSchedulers
import numbers.NumberParser
import util.ResourceUtils
import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.common.rxevent.VersionStateChangedEvent
import com.galvovik.weather.module.update.AppUpdateDialog
import com.galvovik.weather.module.update.AppUpdateResponse
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.utils.HashUtils
import com.dordenia.common.widget.LoadingToast
import kotlin.math.abs
import app.reflect.AppHelpers
import prefs.AppPrefs
import java.io.File
import java.util.concurrent.TimeUnit

class AppUpdateChecker(val activity: KiiBaseActivity<*>) {
    /**
     * Loading toast shown during a silent check; dismissLoading replaces and clears it.
     */
    var loadingToast: LoadingToast? = null
    var updateDialog: AppUpdateDialog? = null
    /**
     * True from sending the request until its observer reports success or error, so overlapping
     * checks are blocked.
     */
    var checking: Boolean = false

    /**
     * Handle of the running APK download; AppUpdateDialogListener sets it and AppDownloadListener
     * clears it.
     */
    var requestCall: DownloadHandle? = null
    /**
     * When true the interval throttle is skipped, loading and result toasts are shown, and no
     * statistics events are sent.
     */
    var silent: Boolean = false
    var callback: UpdateCallback? = null;

    fun dismissLoading() {
        loadingToast?.dismissAllowingStateLoss()
        loadingToast = null
    }

    /**
     * Names the APK after its expected MD5, so fileMd5 "abc" gives "abc.apk" and a file already
     * downloaded for the same build is found again; without an MD5 a fixed name is used.
     */
    fun buildFileName(response: AppUpdateResponse): String {
        return "${response.fileMd5 ?: "dragonfly_weather"}.apk"
    }

    fun checkUpdate() {
        // needCheckNow is true while a request is in flight or a download handle is still live,
        // and then the else branch only finishes the callback.
        val needCheckNow = checking || (requestCall != null && !requestCall!!.isDisposed())
        if (!needCheckNow) {
            if (!silent) {
                var needCheck = true
                // Throttling applies only when a positive interval in days is stored. With an
                // interval of 3 and a "later" click 2 days ago, needCheck becomes false and the
                // callback finishes at once.
                if (AppPrefs.getInt("extra_upgrade_check_interval_key", 0) > 0) {
                    // expired is true when lastUpdatedAt is more than one day away from now in
                    // either direction. While loading is set and the value has not expired, the
                    // check is skipped.
                    val expired = abs(System.currentTimeMillis() - WeatherWidgetUtils.lastUpdatedAt) > TimeUnit.DAYS.toMillis(1)
                    if (!WeatherWidgetUtils.loading || expired) {
                        val checkInterval = AppPrefs.getInt("extra_upgrade_check_interval_key", 0)
                        val clickTime = AppPrefs.getLong("sp_app_click_update_later_time_key", 0L)
                        needCheck = System.currentTimeMillis() - clickTime >
                                TimeUnit.DAYS.toMillis(checkInterval.toLong())
                    } else {
                        needCheck = false
                    }
                }
                if (!needCheck) {
                    callback?.onFinish()
                    return
                }
            }

            if (silent) {
                dismissLoading()
                loadingToast = ToastUtils.showLoading(activity, ResourceUtils.getString(R.string.kii_update_check))
            }
            try {
                val observer: HttpObserver<AppUpdateResponse> =
                    object : HttpObserver<AppUpdateResponse>() {
                        override fun showError(
                            error: BaseHttpException,
                            type: HttpExceptionType
                        ) {
                            dismissLoading()
                            handleUpdateResponse(null)
                            checking = false
                        }

                        override fun onSuccess(response: AppUpdateResponse) {
                            dismissLoading()
                            handleUpdateResponse(response)
                            checking = false
                        }
                    }
                // Set before subscribing, so a second checkUpdate call made before the response
                // arrives returns early.
                checking = true
                // lazily create the shared service instance (double-checked locking)
                var service = UpdateApi.UpdateApiHolder.instance
                if (service == null) {
                    synchronized(UpdateApi.UpdateApiHolder) {
                        service = UpdateApi.UpdateApiHolder.instance
                        if (service == null) {
                            service = ServiceFactory.create(UpdateApi::class.java)
                            UpdateApi.UpdateApiHolder.instance = service
                        }
                    }
                }
                // The request is sent with an empty parameter map, runs on the IO scheduler and is
                // delivered on the main thread. There the observer clears the loading toast and
                // passes the result to handleUpdateResponse.
                service!!
                    .checkUpgrade(LinkedHashMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            } catch (e: Throwable) {
                // If building or subscribing throws, the flags are reset and the callback still
                // finishes, so the caller is not left waiting.
                dismissLoading()
                checking = false
                callback?.onFinish()
            }
        } else {
            if (silent) {
                // Only a silent check reports the busy state with a toast.
                ToastUtils.show(2131689520)
            }
            callback?.onFinish()
        }
    }

    /**
     * A null, disabled, non-update or URL-less result, or a version not above the installed one,
     * clears the new-update flag and finishes. Any other result sets the flag and shows the
     * dialog.
     */
    private fun handleUpdateResponse(response: AppUpdateResponse?) {
        if (response == null
            || !response.isEnabled
            || !response.isUpdateFlag
            || !response.hasFileUrl
        ) {
            // lastFound keeps the previous flag, so the event is posted only when the flag goes
            // from true to false.
            val lastFound = AppPrefs.getBoolean("sp_app_has_new_update_key", false)
            AppPrefs.putBoolean("sp_app_has_new_update_key", false)
            if (lastFound) {
                CardManager.post(VersionStateChangedEvent())
            }
            if (silent) {
                ToastUtils.show(R.string.kii_no_new_update)
            }
            callback?.onFinish()
            return
        }

        val version = NumberParser.parseInt(response.versionCode)
        // The installed version code falls back to 0 if the package lookup fails, and then any
        // parsed server version above 0 counts as newer.
        val currentVersionCode = try {
            val packageManager = activity.packageManager
            val info: PackageInfo? = packageManager?.getPackageInfo(activity.packageName, 16384)
            // Below API 28 the int versionCode is read; from 28 on, longVersionCode is narrowed to
            // Int.
            if (Build.VERSION.SDK_INT < 28) {
                info?.versionCode ?: 0
            } else {
                info?.longVersionCode?.toInt() ?: 0
            }
        } catch (e: Throwable) {
            AppLog.logException("Utils.runSafety", e)
            null
        } ?: 0
        // Equal versions count as up to date: server 120 against installed 120 ends here.
        if (version <= currentVersionCode) {
            val lastFound = AppPrefs.getBoolean("sp_app_has_new_update_key", false)
            AppPrefs.putBoolean("sp_app_has_new_update_key", false)
            if (lastFound) {
                CardManager.post(VersionStateChangedEvent())
            }
            if (silent) {
                ToastUtils.show(R.string.kii_no_new_update)
            }
            callback?.onFinish()
            return
        }

        val lastFound = AppPrefs.getBoolean("sp_app_has_new_update_key", false)
        AppPrefs.putBoolean("sp_app_has_new_update_key", true)
        if (!lastFound) {
            CardManager.post(VersionStateChangedEvent())
        }
        var fileReady = false
        val newApkFile = File(AppHelpers.getUpdateDir(activity), buildFileName(response))
        // fileReady is true only for an existing file whose MD5 matches the response; it is passed
        // to the dialog along with the response.
        if (newApkFile.exists() && newApkFile.isFile) {
            fileReady = HashUtils.fileMd5(newApkFile.absolutePath) == response.fileMd5
        }
        // Any earlier dialog is dismissed first, so the checker holds only one update dialog.
        if (updateDialog != null) {
            updateDialog!!.dismissAllowingStateLoss()
            updateDialog = null
        }
        if (!silent) {
            try {
                if (DataManager.isDebug) {
                    AppLog.i("StatisticsManager", "onEvent->sj_zx, sub=null")
                }
                val applicationContext = DataManager.application.applicationContext
                StatService.onEvent(applicationContext, "sj_zx", null)
                MobclickAgent.onEvent(applicationContext, "sj_zx")
            } catch (e: Throwable) {
                // statistics failures are ignored
            }
        }
        updateDialog = AppUpdateDialog()
        updateDialog!!.setUpdateResponse(response, fileReady)
        updateDialog!!.setCancelOutside(false)
        // The listener holds this checker and the response, and the rest of the flow runs through
        // AppUpdateDialogListener.
        updateDialog!!.setUpdateListener(AppUpdateDialogListener(this, response))
        updateDialog!!.show(activity.supportFragmentManager, "update_tips")
    }
}
