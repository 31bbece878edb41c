/*
 * Steps the frame view back one frame, pausing the player first.
 */
package app.weather.video

import android.view.View
import ui.click.DebouncedClickListener

class PreFrameClick(private val cloudVideoPlayer: CloudVideoPlayer) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        if(view != null) {
            cloudVideoPlayer.pause()
            cloudVideoPlayer.frameView?.run {
                // Only for currentFrame from 1 to maxPosition + 1: currentFrame 5 draws position
                // 4, while 0 does nothing. currentFrame itself is left unchanged here.
                if (cloudVideoPlayer.currentFrame in 1..maxPosition + 1) {
                    val num = cloudVideoPlayer.currentFrame
                    position = num - 1
                    drawFrame()
                }
            }
        }
    }
}
