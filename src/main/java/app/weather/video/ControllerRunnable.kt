package app.weather.video

import com.selbera.video.R

/**
 * Animation state on the UI thread: 1 the last frame was shown (the seek bar goes to its end, so
 * play() replays), 2 the animation started.
 */
class ControllerRunnable(val player: CloudVideoPlayer, val code: Int) : Runnable {
    override fun run() {
        if (code == 1) {
            player.isPlaying = false
            player.playButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
            player.seekBar?.let { it.progress = it.max }
        } else {
            player.isPlaying = true
            player.playButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
        }
    }
}
