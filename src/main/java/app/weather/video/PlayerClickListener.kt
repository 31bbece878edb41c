package app.weather.video

import android.view.View
import ui.click.DebouncedClickListener

/**
 * 播放器点击监听器，持有 CloudVideoPlayer 引用。
 */
class PlayerClickListener(val controller: CloudVideoPlayer) : DebouncedClickListener(0L, 1) {
    /**
     * A null view is ignored; otherwise both the player and the frame animation are stopped.
     */
    override fun onDebouncedClick(view: View?) {
        view?.let {
            controller.pause()
            controller.frameView?.stop()
        }
    }
}
