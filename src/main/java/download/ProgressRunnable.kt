package download

class ProgressRunnable(val handle: VoiceDownloadHandle, val progress: Long, val total: Long) : Runnable {
    override fun run() {
        handle.listener?.onProgress(progress, total)
    }
}
