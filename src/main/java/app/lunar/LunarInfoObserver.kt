package app.lunar

import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.galvovik.weather.module.lunar.objects.LunarRequestResult

class LunarInfoObserver(private val callback: LunarRepository.Callback?) : HttpObserver<LunarRequestResult>() {

    override fun onSuccess(t: LunarRequestResult) {
        LunarRepository.save(t.lunarInfoList)
        callback?.onResult(true)
    }

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
        callback?.onResult(false)
    }
}
