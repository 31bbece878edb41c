package com.dordenia.common.utils

import app.log.AppLog

/**
 * Runs block on this and returns its result, or null when it throws.
 */
inline fun <T, R> T.runSafety(block: T.() -> R): R? {
    return try {
        block()
    } catch (e: Throwable) {
        AppLog.errorThrowable("Utils.runSafety", e)
        null
    }
}
