/*
 * Downloads files through a Retrofit service built once when the object initialises, and reports
 * to a VoiceDownloadHandle. download() picks a directory from the task type and subscribes an
 * HttpObserver on io threads. On success it streams the body into a temp file, renames that file
 * to the target name and posts a completion runnable. The observer is returned as the
 * DownloadHandle, so cancel() disposes the subscription.
 */
package app.retrofit

import android.os.Handler
import android.os.Looper
import app.contract.ActionRunnable
import app.core.DataManager
import app.network.WeatherWidgetUtils
import app.ui.DelayedSelectRunnable
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import download.DownloadService
import download.ProgressInterceptor
import download.ProgressRunnable
import download.VoiceDownloadHandle
import download.VoiceDownloadTask
import api.ApiConfig
import io.reactivex.internal.operators.observable.ObservableUnsubscribeOn
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import app.reflect.AppHelpers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object Downloader {

    val mainHandler = Handler(Looper.getMainLooper())
    val downloadService: DownloadService
    /**
     * Runs once, on first access to Downloader; the service built here is shared by every
     * download() call.
     */
    init {
        val builder = OkHttpClient.Builder()
        // 配置公共参数
        builder
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        val logging = HttpLoggingInterceptor()
        // Headers are logged only in debug builds; other builds log nothing.
        logging.level = if (DataManager.isDebug) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        // OkHttp runs application interceptors in the order they are added: redirect first, then
        // logging, then progress.
        builder.addInterceptor(ApiConfig.redirectInterceptor)
        builder.addInterceptor(logging)
        builder.addInterceptor(ProgressInterceptor(0))
        // 创建 Retrofit 实例
        val mRetrofit = Retrofit.Builder()
            .baseUrl(WeatherWidgetUtils.cachedToken ?: "http://www.app-server.example")
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // 创建 API 请求接口实例
        downloadService = mRetrofit.create(DownloadService::class.java)
    }

    fun download(task: VoiceDownloadTask): DownloadHandle {
        val downloadHandle = VoiceDownloadHandle(mainHandler, task.listener)
        val context = DataManager.application.applicationContext
        // Maps the type's ordinal to a directory; only ordinals 0 to 3 are handled, and any other
        // value throws before the request starts.
        val storeFile = when (task.type.ordinal) {
            0 -> AppHelpers.getDownloadDir(context)
            1 -> AppHelpers.getUpdateDir(context)
            2 -> AppHelpers.getCacheDir(context)
            3 -> AppHelpers.getVoiceDir(context)
            else -> throw NoWhenBranchMatchedException()
        }
        // Runs on io threads because of the observeOn below, so it reaches the handle only through
        // its handler or notifyError.
        val observer = object : HttpObserver<ResponseBody>() {
            override fun showError(e: BaseHttpException, type: HttpExceptionType) {
                downloadHandle.notifyError("download error: $e")
            }

            override fun onStart() {
                downloadHandle.handler?.post(ActionRunnable(downloadHandle, 28))
            }

            override fun onSuccess(responseBody: ResponseBody) {
                val url = task.url
                // The task's fileName wins. Otherwise the name is the text after the last slash,
                // so .../voice/a.mp3 gives a.mp3, or the current epoch millis when the URL is null
                // or empty or substring throws.
                val fileName: String? = task.fileName ?: (if (url.isNullOrEmpty()) {
                    System.currentTimeMillis().toString()
                } else {
                    try {
                        url.substring(url.lastIndexOf("/") + 1)
                    } catch (e: Exception) {
                        System.currentTimeMillis().toString()
                    }
                })
                if (fileName == null || storeFile == null) {
                    downloadHandle.notifyError("Empty responseBody or storeFile!!")
                    return
                }
                try {
                    val saveFile = File(storeFile, fileName)
                    // Removes any existing file at the target path first, so the later rename is
                    // not skipped by its exists() check.
                    runCatching {
                        if (saveFile.exists() && saveFile.isFile) {
                            saveFile.delete()
                        }
                    }
                    if (saveFile.parentFile?.exists() != true) {
                        saveFile.parentFile?.mkdirs()
                    }
                    // 创建临时文件
                    val tmpFile = File.createTempFile("tmp${saveFile.name}", null, (saveFile.parentFile))
                    // 收集下载进度
                    val total = responseBody.contentLength()
                    var progress = 0L
                    // Data is copied in 8192-byte chunks. progress counts bytes written, against a
                    // total from contentLength, which OkHttp reports as -1 when the length is
                    // unknown.
                    val buffChar = ByteArray(8192)
                    // 使用随机流写字节
                    val rfile = RandomAccessFile(tmpFile, "rwd")
                    while (true) {
                        val sizeRead = responseBody.byteStream().read(buffChar)
                        if (sizeRead == -1) {
                            break
                        }
                        rfile.write(buffChar, 0, sizeRead)

                        progress += sizeRead
                        val current = System.currentTimeMillis()
                        val lastTime = downloadHandle.lastProgressTime
                        // Throttles progress posts to one per 100 ms. With lastProgressTime at
                        // 950, a chunk at 1000 posts nothing, while one at 1060 posts and stores
                        // 1060.
                        if (current - lastTime >= 100L) {
                            downloadHandle.handler?.post(ProgressRunnable(downloadHandle, progress, total))
                            downloadHandle.lastProgressTime = current
                        }
                    }
                    rfile.close()

                    // 重命名
                    val targetName = saveFile.name
                    // Renames the temp file when the target name is free. After a successful
                    // rename tmpFile no longer exists, so the delete below only clears a leftover.
                    if (targetName.isNotEmpty() && targetName != tmpFile.name) {
                        val targetFile = File(tmpFile.parent, targetName)
                        if (!targetFile.exists()) {
                            tmpFile.renameTo(targetFile)
                        }
                    }
                    // 删除临时文件
                    runCatching {
                        if (tmpFile.exists() && tmpFile.isFile) {
                            tmpFile.delete()
                        }
                    }
                    downloadHandle.handler?.post(DelayedSelectRunnable(downloadHandle, saveFile, 2))
                } catch (e: Throwable) {
                    downloadHandle.notifyError("Save file error!! ==> ${e.localizedMessage}")
                }
            }
        }
        // Both subscription and observation use io, and the ObservableUnsubscribeOn wrapper also
        // moves disposal onto io, so cancel() does not run teardown on the caller's thread.
        val observable = downloadService.download(task.url)
            .subscribeOn(Schedulers.io())
        ObservableUnsubscribeOn(observable, Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(observer)
        return observer
    }

}
