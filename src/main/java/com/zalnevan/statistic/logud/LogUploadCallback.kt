package com.zalnevan.statistic.logud

import app.log.AppLog
import app.retrofit.HttpObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import app.reflect.n_2

// 日志上传回调
class LogUploadCallback: HttpObserver<WKAutoLogUploadStatus>() {
    /**
     * Both outcomes clear n_2.h, so a later resume can start a new check after the gap.
     */
    override fun showError(baseHttpException: BaseHttpException, httpExceptionType: HttpExceptionType) {
        n_2.h = false
        AppLog.debugTag("WKLoggerAutoUploadMgr", "upload log failure: ${baseHttpException.msg}")
    }
    override fun onNext(status: WKAutoLogUploadStatus) {
        n_2.h = false
        AppLog.debugTag("WKLoggerAutoUploadMgr", "upload log success: ${status.uploadStatus}")
    }
}
