package app.ui

import download.VoiceDownloadHandle
import java.io.File

class DelayedSelectRunnable(val handle: VoiceDownloadHandle, val file: File, val code: Int) : Runnable {
    override fun run() {
        handle.listener?.onComplete(file)
    }
}
