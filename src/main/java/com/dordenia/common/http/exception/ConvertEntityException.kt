/*
 * Entity conversion failure, fixed to code 1002 with a message from the caller.
 */
package com.dordenia.common.http.exception

class ConvertEntityException(msg: String?) : BaseHttpException(code = 1002, msg = msg) {
}
