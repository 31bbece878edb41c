package app.weather.video

import android.view.ViewGroup

/**
 * Sizes the video view: the whole container in fullscreen, else videoWidth at 16:9.
 */
class LayoutRunnable(val fullMode: Boolean, val controller: VideoPlayerController) : Runnable {
    override fun run() {
        val view = controller.videoView ?: return
        val params = view.layoutParams ?: return
        if (fullMode) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.width = controller.videoWidth
            params.height = controller.videoWidth * 9 / 16
        }
        view.layoutParams = params
    }
}
