package ui.dislike

import android.view.View
import app.weather.video.CloudVideoPlayer

/**
 * A tap on the frames shows or hides the player controls.
 */
class DislikeClickListener(val player: CloudVideoPlayer, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        player.onTouchDown()
    }
}
