/*
 * A Retrofit converter factory that serves one response type chosen by its mode and returns null
 * for every other type, letting Retrofit ask the next factory.
 */
package retrofit.convert

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * type == 0 converts to JSONObject, any other type converts to String
 */
class JsonOrStringConverterFactory(val type: Int) : Converter.Factory() {
    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // this.type is the constructor mode, while the unqualified type is the requested response
        // type.
        return when (this.type) {
            0 -> {
                if (type == JSONObject::class.java) {
                    ResponseConverters.jsonObject
                } else null
            }
            else -> {
                if (type == String::class.java) {
                    ResponseConverters.string
                } else null
            }
        }
    }
}
