/*
 * Adapts the shared HTTP observer to AqiRankCallback, forwarding parsed data on success and the
 * exception's code and message on failure.
 */
package app.aqi

import com.galvovik.weather.home.module.aqi.objects.AqiRankData
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.retrofit.HttpObserver

class AqiRankRequestCallback(private val callback: AqiRankCallback?) : HttpObserver<AqiRankData>() {

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
    // A null message becomes an empty string; the error type is not passed on.
    callback?.onAqiRankFailed(e.code, e.msg ?: "")
    }

    /**
     * A null callback quietly drops both outcomes.
     */
    override fun onSuccess(result: AqiRankData) {
    val data = result
    callback?.onAqiRankLoaded(data)
    }

}
