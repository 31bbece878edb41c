/*
 * Builds one shared Gson that reads and writes primitive int, long, float and double fields
 * through custom adapters; gson is created once, when the object is first used.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dordenia.common.http.gson.DoubleGsonAdapter
import com.dordenia.common.http.gson.FloatGsonAdapter
import com.dordenia.common.http.gson.IntegerGsonAdapter
import com.dordenia.common.http.gson.LongGsonAdapter

/**
 * Gson生成工厂
 */
internal object GsonFactory {

    val gson: Gson = createGson()

    /**
     * Each call returns a new instance. Registering against javaPrimitiveType applies only to
     * primitive fields, not to boxed ones.
     */
    fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerGsonAdapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongGsonAdapter())
                .registerTypeAdapter(Float::class.javaPrimitiveType, FloatGsonAdapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleGsonAdapter())
                .create()
    }


}
