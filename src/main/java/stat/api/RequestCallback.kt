package stat.api

import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.google.gson.JsonObject
import prefs.AppPrefs
import stat.device.ReportCallback

/**
 * Stores the device id the statistics server assigned and tells the callback whether one is ready.
 */
class RequestCallback(private val callback: ReportCallback) : HttpObserver<JsonObject>() {

    override fun onSuccess(t: JsonObject) {
        val deviceId = t.get("device_id")?.takeIf { it.isJsonPrimitive }?.asString
        if (!deviceId.isNullOrEmpty()) {
            AppPrefs.putString("sp_jb_device_id_key", deviceId)
        }
        callback.onDeviceIdReady(!deviceId.isNullOrEmpty())
    }

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
        super.showError(e, type)
        callback.onDeviceIdReady(false)
    }
}
