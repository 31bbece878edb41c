/*
 * No-network failure, fixed to code 1001 with a message from the caller.
 */
package com.dordenia.common.http.exception

class NoNetworkException(msg: String?) : BaseHttpException(code = 1001, msg) {
}
