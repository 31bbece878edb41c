/*
 * Handles the log-check response. When an upload is requested and a log id is present, it zips the
 * log directory on the io scheduler into a fixed-name file in the cache directory. Back on the
 * main thread, it builds a multipart form with the log id and that zip and sends it to the upload
 * endpoint. The archive passes from the background block to the main-thread step through
 * AppHelpers.lastLogZip, which also lets the next run delete the previous archive. After the
 * upload starts, LogUploadCallback is what clears AppHelpers.logUploading.
 */
package com.zalnevan.statistic.logud

import io.reactivex.schedulers.Schedulers
import app.scheduler.AndroidSchedulers
import app.core.DataManager
import app.log.LogFiles
import app.retrofit.HttpObserver
import com.amap.api.mapcore.util.PlatformHelpers
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.utils.BlockAction
import com.dordenia.common.utils.ErrorCompleteObserver
import com.dordenia.common.utils.Utils
import io.reactivex.internal.operators.observable.ObservableCreate
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.zip.ZipOutputStream
import app.reflect.AppHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import stat.api.StatApi.StatApiFactory

/**
 * Every path that stops before uploading clears AppHelpers.logUploading; a missed reset would stop all later checks.
 */
class LogCheckCallback : HttpObserver<WKAutoLogCheckResult>() {
    /**
     * A failed check request ends the cycle here, so the next resume after the one-minute gap can
     * check again.
     */
    override fun showError(baseHttpException: BaseHttpException, httpExceptionType: HttpExceptionType) {
        AppHelpers.logUploading = false
    }
    override fun onNext(result: WKAutoLogCheckResult) {
        if(result.needUpload) {
            val info = result.uploadInfo
            val logId = info?.logId
            // A null uploadInfo or logId leaves no id to upload under, so the cycle ends before
            // any zipping.
            if(logId == null) {
                AppHelpers.logUploading = false
                return
            }

            // 先在后台把日志目录打包成 zip, 完成后再上传
            ObservableCreate(BlockAction({
                // The previous run's archive is deleted first; runCatching swallows any failure,
                // in which case the old file just stays on disk.
                val oldFile = AppHelpers.lastLogZip
                if (oldFile != null) {
                    runCatching { oldFile.exists() && oldFile.isFile && oldFile.delete() }
                }
                val context = DataManager.application.applicationContext
                val pkgsDir = AppHelpers.getCacheDir(context)
                // dirReady is true when the cache path already is a directory or mkdirs succeeds.
                // A null dir, a plain file at that path, or an exception all give false.
                val dirReady = if (pkgsDir != null) {
                    runCatching { if (pkgsDir.exists()) pkgsDir.isDirectory else pkgsDir.mkdirs() }.getOrNull() ?: false
                } else {
                    false
                }

                var zippedFile: File? = null
                if (dirReady) {
                    val logDir = LogFiles.getLogDir()
                    if (logDir != null && logDir.exists()) {
                        // The fixed name means every run writes to the same file; if the delete
                        // below fails, FileOutputStream still truncates the file when it opens it.
                        val f = File(pkgsDir, "xs_export_log_files.zip")
                        if (f.exists()) {
                            runCatching { f.exists() && f.isFile && f.delete() }
                        }

                        // The finally closes the stream whether addToZip returns or throws, and
                        // runCatching then turns any exception into a null file.
                        val zipResult = runCatching {
                            var stream: ZipOutputStream? = null
                            val zipped = try {
                                stream = ZipOutputStream(FileOutputStream(f))
                                Utils.addToZip(logDir, null, stream, null)
                            } finally {
                                PlatformHelpers.closeQuietly(stream)
                            }
                            // A false result from addToZip yields no file, the same as an
                            // exception does.
                            if (zipped) f else null
                        }
                        // Zipping errors are printed only in debug builds and are otherwise
                        // dropped.
                        zipResult.exceptionOrNull()?.let { if (DataManager.isDebug) it.printStackTrace() }
                        zippedFile = zipResult.getOrNull()
                    }
                }
                // Written on every run, so a missing log dir, an unready cache dir or a failed zip
                // stores null, and the check below then ends the cycle.
                AppHelpers.lastLogZip = zippedFile
            }, 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErrorCompleteObserver {
                    // Checks the archive left by the background block. A null, missing or non-file
                    // archive clears the flag and skips the upload.
                    if(AppHelpers.lastLogZip == null || AppHelpers.lastLogZip?.exists() == false || AppHelpers.lastLogZip?.isFile == false) {
                        AppHelpers.logUploading = false
                        return@ErrorCompleteObserver
                    }

                    val f = LogUploadCallback()
                    val requestBody: RequestBody = AppHelpers.lastLogZip!!.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val boundary: String = UUID.randomUUID().toString()
                    // A random UUID is the multipart boundary. The form has two parts: log_id as
                    // text, and log carrying the zip under its file name.
                    val mBody: MultipartBody = MultipartBody.Builder(boundary)
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("log_id", "$logId")
                        .addFormDataPart("log", AppHelpers.lastLogZip!!.name, requestBody)
                        .build()

                    // LogUploadCallback clears AppHelpers.logUploading on success or failure.
                    StatApiFactory.getService().uploadLog(mBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(f)
                })
        } else {
            // The server asked for no upload, so the cycle ends and the gate reopens.
            AppHelpers.logUploading = false
        }
    }
}
