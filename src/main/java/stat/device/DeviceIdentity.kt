/*
 * Gives callers a device id, uploading device information once when none is stored. Requests that
 * arrive while an upload runs are queued in pendingCallbacks, and uploadStarted keeps a second
 * upload from starting; PendingCallbackNotifier later answers every queued callback and resets the
 * flag.
 */
package stat.device

import io.reactivex.schedulers.Schedulers
import app.scheduler.AndroidSchedulers
import prefs.AppPrefs
import app.core.DataManager
import com.dordenia.common.utils.Utils
import stat.api.RequestCallback
import stat.api.StatApi.StatApiFactory

object DeviceIdentity {

    val pendingCallbacks = ArrayList<ReportCallback>()

    var uploadStarted = false

    val oaid: String?
        get() = AppPrefs.instance.preferences.getString("sp_jb_stat_oaid_key", null)

    val deviceId: String?
        get() = AppPrefs.instance.preferences.getString("sp_jb_device_id_key", null)

    fun requestDeviceId(callback: ReportCallback) {
        val deviceId = this.deviceId
        // A stored non-empty id answers at once with true and is never queued.
        if (deviceId != null && deviceId!!.isNotEmpty()) {
            callback.onDeviceIdReady(true)
            return
        }

        pendingCallbacks.add(callback)

        if (!uploadStarted) {
            uploadStarted = true
            val applicationContext = DataManager.application.applicationContext
            // Missing identifiers are sent as empty strings; the request runs on the io scheduler
            // and its result is observed on the main thread.
            StatApiFactory.getService().uploadDeviceInfo(hashMapOf(
                    "imei" to (Utils.getImei(applicationContext) ?: ""),
                    "oaid" to (oaid ?: ""),
                    "cid" to (Utils.getAid(applicationContext) ?: ""))
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestCallback(PendingCallbackNotifier()))
        }
    }
}
