package tasks

import app.weather.video.CloudVideoPlayer

class ProgressRunnable(val player: CloudVideoPlayer, val frame: Int, val code: Int) : Runnable {
    override fun run() {
        player.seekBar?.progress = frame
    }
}
