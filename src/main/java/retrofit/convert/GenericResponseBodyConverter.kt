/*
 * Unwraps a response envelope parsed by the delegate. Code 0 returns its data, which may be null,
 * and code 1000 throws TimeNotMatchException. Any other code throws BaseHttpException with the
 * code and message, and a null delegate or null envelope throws ConvertEntityException.
 */
package retrofit.convert

import com.dordenia.common.http.converter.GenericResponseEntity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.http.exception.TimeNotMatchException
import okhttp3.ResponseBody
import retrofit2.Converter

class GenericResponseBodyConverter<T>(private val delegate: Converter<ResponseBody, GenericResponseEntity<T>>?) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        val response = delegate?.convert(value)
        if(response?.code == 0) {
            return response.data
        }
        when(response?.code) {
            1000 -> throw TimeNotMatchException()
        }
        if(response != null) {
            throw BaseHttpException(response.code, response.msg)
        } else {
            throw ConvertEntityException("convert entity error")
        }
    }
}
