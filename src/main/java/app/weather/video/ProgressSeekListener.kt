/*
 * Keeps the seek bar and the frame view in step: a drag pauses the player and draws each frame
 * reached, and the release commits the position to currentFrame before choosing between play and
 * pause.
 */
package app.weather.video

import android.widget.SeekBar
import app.log.AppLog

class ProgressSeekListener(private val cloudVideoPlayer: CloudVideoPlayer) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Ignored until there are as many bitmaps as URLs, so 7 of 10 loaded does nothing; changes
        // not made by the user only update the label and currentFrame.
        if (cloudVideoPlayer.frameBitmaps.size > 0 && cloudVideoPlayer.frameBitmaps.size == cloudVideoPlayer.frameUrls.size) {
            cloudVideoPlayer.startTimeText?.setText("$progress")
            cloudVideoPlayer.currentFrame = progress
            if (fromUser) {
                AppLog.errorTag("mCurrentFramePos", "拖: $progress")
                cloudVideoPlayer.frameView?.run {
                    position = cloudVideoPlayer.currentFrame
                    drawFrame()
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        cloudVideoPlayer.isSeeking = true
        cloudVideoPlayer.pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        cloudVideoPlayer.isSeeking = false
        val progress = seekBar.progress
        // Committed before play so its end check sees the dropped position; dropping at 10 with 10
        // frames makes play replay.
        cloudVideoPlayer.currentFrame = progress
        if (cloudVideoPlayer.isPlaying) {
            cloudVideoPlayer.play()
            return
        }
        cloudVideoPlayer.pause()
    }

}
