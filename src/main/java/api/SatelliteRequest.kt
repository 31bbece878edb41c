package api

import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.galvovik.weather.module.cloud.objects.SatelliteCloudResult

interface SatelliteCallback {
    fun onError(errCode: Int, errMsg: String?)

    fun onSuccess(result: SatelliteCloudResult?)
}

class SatelliteRequest(private val callback: SatelliteCallback) : HttpObserver<SatelliteCloudResult>() {
    override fun onSuccess(t: SatelliteCloudResult) = callback.onSuccess(t)

    override fun showError(e: BaseHttpException, type: HttpExceptionType) = callback.onError(e.code, e.msg)
}
