/*
 * A Retrofit converter factory that parses each response type T as GenericResponseEntity<T>
 * through Gson and hands the envelope to GenericResponseBodyConverter for unwrapping. It never
 * returns null, so it takes every response type Retrofit asks about.
 */
package retrofit.convert

import app.json.GsonHolder
import app.json.GsonResponseConverter
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.dordenia.common.http.converter.GenericResponseEntity
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class GenericResponseConverterFactory(val gson : GsonHolder?) : Converter.Factory() {
    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // For a requested type User this builds the type GenericResponseEntity<User>, so Gson's
        // adapter parses the whole envelope with data as a User.
        val genericResponseType = GenericResponseType(type)
        // With no gson holder the delegate is null and every conversion throws
        // ConvertEntityException.
        val delegate: GsonResponseConverter<GenericResponseEntity<Any?>>? =
            if(gson == null) null else GsonResponseConverter(gson.gson, gson.gson.getAdapter(TypeToken.get(genericResponseType)) as TypeAdapter<GenericResponseEntity<Any?>>)
        return GenericResponseBodyConverter(delegate)
    }

    private class GenericResponseType(private val type: Type?) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type?> = arrayOf(type)

        override fun getOwnerType(): Type? = null

        override fun getRawType(): Type = GenericResponseEntity::class.java
    }

}
