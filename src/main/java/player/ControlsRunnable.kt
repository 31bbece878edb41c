package player

import app.weather.video.CloudVideoPlayer

/** Posted on the cloud player's handler; type 0 shows the controls again. */
class ControlsRunnable(private val player: CloudVideoPlayer, private val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            player.showControls()
        }
    }
}
