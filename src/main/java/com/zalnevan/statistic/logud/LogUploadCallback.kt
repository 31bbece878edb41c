/*
 * Receives the log upload result and ends the upload cycle started by LogCheckCallback, logging
 * either the failure message or the returned upload status under one debug tag.
 */
package com.zalnevan.statistic.logud

import app.log.AppLog
import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import app.reflect.AppHelpers

// 日志上传回调
class LogUploadCallback: HttpObserver<WKAutoLogUploadStatus>() {
    /**
     * Both outcomes clear AppHelpers.logUploading, so a later resume can start a new check after the gap.
     */
    override fun showError(baseHttpException: BaseHttpException, httpExceptionType: HttpExceptionType) {
        AppHelpers.logUploading = false
        AppLog.debugTag("WKLoggerAutoUploadMgr", "upload log failure: ${baseHttpException.msg}")
    }
    /**
     * Any response that reaches onNext counts as finished; uploadStatus is only logged, so the
     * flag clears whatever it reports.
     */
    override fun onNext(status: WKAutoLogUploadStatus) {
        AppHelpers.logUploading = false
        AppLog.debugTag("WKLoggerAutoUploadMgr", "upload log success: ${status.uploadStatus}")
    }
}
