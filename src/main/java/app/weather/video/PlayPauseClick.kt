/*
 * Toggles the player between play and pause on each click of the play area, ignoring clicks that
 * come with a null view.
 */
package app.weather.video

import android.view.View
import ui.click.DebouncedClickListener

class PlayPauseClick(private val cloudVideoPlayer: CloudVideoPlayer) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) {
        if (view != null) {
            cloudVideoPlayer.isPlaying = if (cloudVideoPlayer.isPlaying) {
                cloudVideoPlayer.pause()
                false
            } else {
                cloudVideoPlayer.play()
                true
            }
        }
    }
}
