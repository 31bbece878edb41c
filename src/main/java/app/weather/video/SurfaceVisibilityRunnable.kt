package app.weather.video

import android.view.ViewGroup

/**
 * Sizes the frame view: the whole container in fullscreen, else a contentWidth square.
 */
class SurfaceVisibilityRunnable(val fullscreen: Boolean, val player: CloudVideoPlayer) : Runnable {
    override fun run() {
        val view = player.frameView ?: return
        val params = view.layoutParams ?: return
        if (fullscreen) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.width = player.contentWidth
            params.height = player.contentWidth
        }
        view.layoutParams = params
    }
}
