package download

import android.os.Handler

class VoiceDownloadHandle(val handler: Handler?, val listener: DownloadListener?) {
    var lastProgressTime = 0L

    fun notifyError(message: String?) {
        handler?.post { listener?.onError(message) }
    }
}
