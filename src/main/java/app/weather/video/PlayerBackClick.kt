/*
 * Back button handler that releases the player first, then notifies the optional PlayerListener
 * through onBackClick.
 */
package app.weather.video

import android.view.View
import ui.click.DebouncedClickListener

class PlayerBackClick(private val cloudVideoPlayer: CloudVideoPlayer) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) {
        cloudVideoPlayer.release()
        cloudVideoPlayer.listener?.onBackClick()
    }
}
