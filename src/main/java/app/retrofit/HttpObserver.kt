/*
 * Base RxJava Observer that is also a DownloadHandle. onSubscribe keeps the Disposable and then
 * calls onStart, and onNext forwards to onSuccess. The final onError sorts each failure into one
 * of three HttpExceptionType values before calling showError. Subclasses override onStart,
 * onSuccess and showError; the default showError logs through AppLog, and also to Logcat in debug
 * builds.
 */
package app.retrofit

import android.util.Log
import app.core.DataManager
import app.log.AppLog
import com.dordenia.common.utils.runSafety
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.exception.UnknownException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import retrofit2.HttpException

abstract class HttpObserver<T> : Observer<T>, DownloadHandle {
    var disposable: Disposable? = null

    /**
     * Returns false until onSubscribe() has supplied a disposable.
     */
    override fun isDisposed(): Boolean {
        return disposable?.isDisposed ?: false
    }

    open fun onStart() {}
    open fun onSuccess(t: T) {}
    /**
     * T & Any makes t non-null, and every emission goes straight to onSuccess.
     */
    override fun onNext(t: T & Any) {
        onSuccess(t)
    }
    override fun onComplete() {}

    /**
     * The disposable is stored before onStart, so isDisposed and cancel already work inside
     * onStart.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
        onStart()
    }

    /**
     * Does nothing before onSubscribe or once the subscription is disposed.
     */
    override fun cancel() {
        val d = disposable
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
    }

    final override fun onError(e: Throwable) {
        if (e is BaseHttpException) {
            showError(e, HttpExceptionType.EX_INTERNAL_TYPE)
        } else if (e is HttpException) {
            val code: Int = e.code()
            val message: String? = e.message()
            var finalE: BaseHttpException? = null

            // 解析错误响应体中的 code 与 msg
            val body = e.response()?.errorBody()?.string()
            // For example, an error body {"code":42,"msg":"x"} yields BaseHttpException(status,
            // message, 42, "x"). A code that runSafety cannot read becomes 0, and a msg of "null"
            // in any letter case becomes null.
            if (!body.isNullOrEmpty()) {
                val jsonObj = body.runSafety {
                    JSONObject(trim())
                }
                if (jsonObj != null) {
                    val bodyCode = jsonObj.runSafety { getInt("code") } ?: 0
                    var bodyErr = jsonObj.runSafety { getString("msg") }
                    if ("null".equals(bodyErr, true)) {
                        bodyErr = null
                    }
                    finalE = BaseHttpException(code, message, bodyCode, bodyErr)
                }
            }

            // Without a parseable JSON body, only the status code and message are kept.
            showError(finalE ?: BaseHttpException(code, message), HttpExceptionType.EX_STD_HTTP_TYPE)
        } else {
            showError(UnknownException(e.message), HttpExceptionType.EX_UNKNOWN_TYPE)
        }
    }

    open fun showError(e: BaseHttpException, type: HttpExceptionType) {
        val msg = "HTTP ERROR $e, $type"
        AppLog.e("applog", msg)
        if (DataManager.isDebug) {
            if (msg.isNotEmpty()) {
                Log.e("applog", msg)
            }
        }
    }
}
