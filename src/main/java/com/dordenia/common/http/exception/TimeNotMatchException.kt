/*
 * Time mismatch failure, fixed to code 1000 with a constant message.
 */
package com.dordenia.common.http.exception

class TimeNotMatchException() : BaseHttpException(code = 1000, msg = "time not match")
