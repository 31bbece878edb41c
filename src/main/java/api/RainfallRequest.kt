package api

import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.galvovik.weather.module.cloud.objects.MinutelyRainfallResult

interface RainfallCallback {
    fun onError(errCode: Int, errMsg: String?)

    fun onSuccess(result: MinutelyRainfallResult?)
}

class RainfallRequest(private val callback: RainfallCallback) : HttpObserver<MinutelyRainfallResult>() {
    override fun onSuccess(t: MinutelyRainfallResult) = callback.onSuccess(t)

    override fun showError(e: BaseHttpException, type: HttpExceptionType) = callback.onError(e.code, e.msg)
}
