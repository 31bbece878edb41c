/*
 * Gson adapter for Long that writes values as JSON primitives and, on reading, returns
 * defaultValue, 0L unless given, for a null element or any conversion error.
 */
package com.dordenia.common.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class LongGsonAdapter(val defaultValue: Long) : JsonSerializer<Long>, JsonDeserializer<Long> {

    constructor() : this(0L)

    override fun serialize(src: Long?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long {
        return try {
            // A string such as "12" still converts to 12L, while "1e3" fails Long.parseLong and
            // yields defaultValue.
            json?.asLong ?: defaultValue
        } catch (e: Throwable) {
            defaultValue
        }
    }

}
