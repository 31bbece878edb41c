/*
 * Catch-all HTTP failure, fixed to code 9999 with a message from the caller.
 */
package com.dordenia.common.http.exception

class UnknownException(msg: String?) : BaseHttpException(code = 9999, msg = msg)
