package app.weather.video

import android.view.View

/**
 * Video controller clicks by type: 0 back, 1 toggles the controls, 2 fullscreen.
 */
class ViewClickListener(val controller: VideoPlayerController, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> controller.listener?.onBackClick()
            1 -> controller.onTouchDown(5000L)
            else -> controller.listener?.onFullscreenClick()
        }
    }
}
