/*
 * Base IOException for HTTP failures that carries a code, a message, a sub-code and a sub-message;
 * msg also becomes the exception message.
 */
package com.dordenia.common.http.exception

import java.io.IOException

open class BaseHttpException(code: Int = 0, msg: String? = null, subCode: Int = 0, subMsg: String? = null)
    : IOException(msg) {

    val code = code
    val msg = msg
    val subCode = subCode
    val subMsg = subMsg

    override fun toString(): String {
        // Prints all four fields, for example [code:1001, msg:null, subCode:0, subMsg:null].
        return StringBuilder("BaseHttpException: [")
            .append("code:").append(code).append(", ")
            .append("msg:").append(msg).append(", ")
            .append("subCode:").append(subCode).append(", ")
            .append("subMsg:").append(subMsg)
            .append("]")
            .toString()
    }
}
