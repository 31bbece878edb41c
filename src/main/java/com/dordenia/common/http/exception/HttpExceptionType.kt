package com.dordenia.common.http.exception

enum class HttpExceptionType {
    EX_STD_HTTP_TYPE,
    EX_INTERNAL_TYPE,
    EX_UNKNOWN_TYPE
}
