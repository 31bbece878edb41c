/*
 * Gson-mapped response envelope with a code, a message and a typed payload that can be read but
 * not set from outside, compared by value over all three fields.
 */
package com.dordenia.common.http.converter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GenericResponseEntity<T> : Serializable {
    @SerializedName("code")
    var code: Int = 0
        private set

    @SerializedName("msg")
    var msg: String? = null
        private set

    @SerializedName("data")
    var data: T? = null
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is GenericResponseEntity<*>) {
            return false
        }

        if (code != other.code) {
            return false
        }

        if (msg != other.msg) {
            return false
        }

        if (data != other.data) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = code
        // A null msg or data contributes 0 through Kotlin's nullable hashCode, which matches
        // equals treating two nulls as equal.
        result = 31 * result + (msg.hashCode())
        result = 31 * result + (data.hashCode())
        return result
    }

    override fun toString(): String {
        return "GenericResponseEntity(code=$code, msg=$msg, data=$data)"
    }
}
