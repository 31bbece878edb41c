/*
 * Shows a fixed-width dialog that downloads an APK from a URL and then hands the downloaded file
 * to the installer. Callers set the URL and package name before the view is initialized, because
 * onInitializeView reads the package name to pick a background and then posts startDownload.
 * startDownload derives a file name and builds a download task. The task's callback updates the
 * progress bar, percentage and status text; on completion it installs the file and dismisses, and
 * on error it toasts and dismisses.
 */
package com.galvovik.weather.home.module.main.dialog

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.HashUtils
import com.dordenia.common.utils.RandomUtils
import com.dordenia.common.utils.Utils
import download.DownloadCallback
import download.VoiceDownloadTask
import app.retrofit.Downloader
import kotlin.math.max
import app.reflect.AppHelpers
import app.binding2.CalendarGuideDialogBinding
import java.io.File
import java.net.URL

class CalendarGuideDialog : KiiBaseDialog<CalendarGuideDialogBinding>() {

    /**
     * Read only inside startDownload; a null or empty value makes it show the error toast instead
     * of downloading.
     */
    private var mDownloadUrl: String? = null
    private var mPackageName: String? = null

    private var mStatusTextView: TextView? = null
    private var mProgressTextView: TextView? = null
    private var mProgressBar: ProgressBar? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): CalendarGuideDialogBinding {
        return CalendarGuideDialogBinding.inflate(inflater, parent, attachToParent)
    }

    override fun getDialogWidth(): Int {
        // 251 dp converted to pixels for the current screen density.
        return AppHelpers.dpToPx(251.0f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mProgressBar = binding.progressBar
        mStatusTextView = binding.statusText
        mProgressTextView = binding.progressText

        if ("zalnevan.calendar" == mPackageName) {
            binding.background.setBackgroundResource(R.mipmap.bg_caideng)
        } else {
            binding.background.setBackgroundResource(R.mipmap.bg_unilife)
        }
        // startDownload is posted via postRunnable rather than called inline, after the views
        // above are assigned.
        postRunnable({
            startDownload()
        })
    }

    fun setDownloadUrl(downloadUrl: String?) {
        mDownloadUrl = downloadUrl
    }

    fun setPackageName(packageName: String?) {
        mPackageName = packageName
    }

    @SuppressLint("SetTextI18n")
    private fun refreshProgressView(percent: Int) {
        // While the dialog is inactive no view is updated, so download callbacks that arrive after
        // dismissal change nothing.
        if (isDialogActive()) {
            mProgressBar?.setProgress(percent)
            mProgressTextView?.text = "$percent%"
            mStatusTextView?.text = "下载中..."
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshProgressWithComplete() {
        if (isDialogActive()) {
            mProgressBar?.setProgress(100)
            mProgressTextView?.text = "100%"
            mStatusTextView?.text = "下载完成"
        }
    }

    private fun refreshProgressWithError() {
        if (isDialogActive()) {
            mStatusTextView?.text = "下载出错"
        }
    }

    private fun startDownload() {
        val downloadUrl = mDownloadUrl
        if (!downloadUrl.isNullOrEmpty()) {
            // Trace: path "/dir/app.apk" gives lastIndexOf('/') = 4, so substring(5) is "app.apk".
            // A path ending in a separator yields "", which becomes null and falls back to the
            // URL's MD5, then to the URL itself. A malformed URL throws inside runCatching, and
            // fileName becomes null.
            var fileName = runCatching {
                // eg: http://www.taobao.com/aa/AAA-BB/test/apk_name.apk?query=1#hash
                val url = URL(downloadUrl)
                val urlPath = url.path
                // 路径中不含空字符时，取最后一段作为文件名
                val name = if (urlPath != null && urlPath.none { it == '\u0000' }) {
                    urlPath.substring(
                        max(
                            urlPath.lastIndexOf('/'),
                            urlPath.lastIndexOf('\\')
                        ) + 1
                    ).takeIf { it.isNotEmpty() }
                } else {
                    null
                }
                // 如果没有提取到，可能没有文件名
                name ?: HashUtils.stringMd5(downloadUrl) ?: downloadUrl
            }.getOrNull()

            // Reached when runCatching caught an exception; the file is then given an 8-character
            // random name.
            if (fileName == null) {
                fileName = RandomUtils.randomString(8)
            }
            val task = VoiceDownloadTask(mDownloadUrl, fileName, object : DownloadCallback {
                override fun onProgress(progress: Long, total: Long) {
                    // The multiplication is done in Long before toInt. For example, progress 512
                    // of total 2048 gives 51200 / 2048 = 25.
                    val percent = (progress * 100 / total).toInt()
                    refreshProgressView(percent)
                }

                override fun onComplete(file: File) {
                    // With no context attached, the method returns before updating the views,
                    // installing or dismissing.
                    val ctx = context ?: return
                    refreshProgressWithComplete()
                    Utils.installApk(ctx, file)
                    dismissAllowingStateLoss()
                }

                override fun onError(errorMsg: String?) {
                    refreshProgressWithError()
                    ToastUtils.show("下载出错，请稍后重试！")
                    dismissAllowingStateLoss()
                }

                // Cancelling leaves the dialog showing in its current state.
                override fun onCancel() {}
            }, StorageDirType.DOWNLOAD)
            Downloader.download(task)
        } else {
            ToastUtils.show("下载出错，请稍后重试！")
        }
    }

    companion object {
        /**
         * Exposes the private startDownload to code outside the class, as a static method for Java
         * callers.
         */
        @JvmStatic
        fun invokeStartDownload(dialog: CalendarGuideDialog) {
            dialog.startDownload()
        }
    }
}
