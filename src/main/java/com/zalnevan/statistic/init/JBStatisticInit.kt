/*
 * On every activity resume, posts an active-type statistics event to the main thread. It then asks
 * the stat service whether logs should be uploaded, but only when more than 60 seconds have passed
 * since the last check and no check or upload is in flight. It sets the shared
 * AppHelpers.logUploading flag and lastLogCheckTime before the request. LogCheckCallback and
 * LogUploadCallback clear the flag later, which reopens the gate. The request carries the account
 * id, the oaid and a cached or freshly read android id, each sent as an empty string when
 * unavailable.
 */
package com.zalnevan.statistic.init

import io.reactivex.schedulers.Schedulers
import app.scheduler.AndroidSchedulers
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.core.DataManager
import app.log.AppLog
import app.statistic.StatEventRecorder
import com.zalnevan.statistic.event.JBStatisticEvent
import com.zalnevan.statistic.logud.LogCheckCallback
import app.reflect.AppHelpers
import prefs.AppPrefs
import stat.device.DeviceIdentity
import stat.api.StatApi.StatApiFactory
import java.util.UUID

internal object JBStatisticInit : EmptyActivityLifecycleCallbacks() {

    private val mStatHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single shared Runnable; each post builds a new event with a random UUID and the current
     * time, so every resume yields a distinct event id.
     */
    private val mStatRunnable = Runnable {
        StatEventRecorder.recordEvent(JBStatisticEvent(UUID.randomUUID().toString(), JBStatisticEvent.EVENT_TYPE_ACTIVE, System.currentTimeMillis(), "active"))
    }

    override fun onActivityResumed(activity: Activity) {
        mStatHandler.post(mStatRunnable)
        // 未在上传且距上次检查超过一分钟时, 检查是否需要上传日志
        if (!AppHelpers.logUploading && System.currentTimeMillis() - AppHelpers.lastLogCheckTime > 60000L) {
            val callback = LogCheckCallback()
            // The flag and the timestamp are set before the asynchronous request, so a resume
            // arriving while it runs fails the gate above and cannot start a second check.
            AppHelpers.logUploading = true
            AppHelpers.lastLogCheckTime = System.currentTimeMillis()
            val service = StatApiFactory.getService()
            val context = DataManager.application.applicationContext
            val params = LinkedHashMap<String, String>()
            params["user_id"] = AppPrefs.getString("jb_user_center_current_account_id") ?: ""
            params["oaid"] = DeviceIdentity.oaid ?: ""
            var androidId: String? = null
            val storedId = AppPrefs.getString("sp_aid_storage_key")
            // A cached android id is reused. Otherwise it is read only once the protocol
            // preference is true, and cached only when non-empty, so an empty or failed read is
            // tried again on the next check.
            if (!storedId.isNullOrEmpty()) {
                androidId = storedId
            } else if (AppPrefs.getBoolean("protocol_for_user_1.0", false)) {
                // 用户同意协议后才读取并缓存 android_id
                try {
                    androidId = Settings.System.getString(context.contentResolver, "android_id")
                } catch (e: Throwable) {
                    AppLog.errorTag("Utils.runSafety", e)
                }
                if (!androidId.isNullOrEmpty()) {
                    AppPrefs.putString("sp_aid_storage_key", androidId)
                }
            }
            // Missing values are sent as empty strings rather than omitted, so user_id, oaid and
            // cid are always all present.
            params["cid"] = androidId ?: ""
            // The request runs on the io scheduler, and LogCheckCallback receives the result on
            // the main thread.
            service.checkLogUpload(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback)
        }
    }
}
