/*
 * Receives one request's outcome; the in variance lets a callback typed for a supertype accept any
 * subtype as data.
 */
package http.callback

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

interface HttpCallback<in T> {

    // 任何错误下都会回调该函数
    fun onError(exception: BaseHttpException, errorType: HttpExceptionType)

    // 当请求成功，全部成功并且data也得到了解析
    fun onSuccess(data: T)
}
