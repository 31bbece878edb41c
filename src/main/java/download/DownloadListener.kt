package download

import java.io.File

interface DownloadListener {
    fun onStart() {}
    fun onProgress(progress: Long, total: Long)
    fun onComplete(file: File)
    fun onError(message: String?)
    fun onCancel() {}
}

typealias DownloadCallback = DownloadListener
