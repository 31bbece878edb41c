package feedback

import android.view.View
import app.weather.video.VideoPlayerController

/**
 * The play/pause button: pauses a playing video, else starts it (from the start once it ended).
 */
class DislikeClickListener(val controller: VideoPlayerController, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val videoView = controller.videoView ?: return
        if (videoView.isPlaying()) {
            videoView.pause()
        } else {
            if (controller.completed) {
                controller.completed = false
                videoView.seekTo(0)
            }
            videoView.start()
        }
        controller.showControls(5000L)
    }
}
