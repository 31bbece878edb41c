/*
 * Gson adapter for Float that writes values as JSON primitives and, on reading, substitutes
 * defaultValue, 0.0F unless another is passed in.
 */
package com.dordenia.common.http.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class FloatGsonAdapter(val defaultValue: Float) : JsonSerializer<Float>, JsonDeserializer<Float> {

    constructor() : this(0.0F)

    override fun serialize(src: Float?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Float {
        // A string such as "2.5" still converts to 2.5F, while a null element or any thrown error
        // gives defaultValue.
        return try {
            json?.asFloat ?: defaultValue
        } catch (e: Throwable) {
            defaultValue
        }
    }

}
