package app.weather.video

import android.view.View
import ui.click.DebouncedClickListener

/**
 * 播放器点击监听器，持有 CloudVideoPlayer 引用。
 */
class PlayerClickListener(val controller: CloudVideoPlayer) : DebouncedClickListener(0L) {
    /**
     * A null view is ignored; otherwise the player pauses and steps one frame forward.
     */
    override fun onDebouncedClick(view: View?) {
        view?.let {
            controller.pause()
            controller.frameView?.run {
                if (controller.currentFrame < maxPosition) {
                    position = controller.currentFrame + 1
                    drawFrame()
                }
            }
        }
    }
}
