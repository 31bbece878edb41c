package retrofit.convert

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Body converters for raw JSONObject and String return types.
 */
object ResponseConverters {
    val jsonObject = Converter<ResponseBody, JSONObject> { body -> body.use { JSONObject(it.string()) } }
    val string = Converter<ResponseBody, String> { body -> body.use { it.string() } }
}
