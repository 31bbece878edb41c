/*
 * Forwards animation callbacks to the player by posting runnables onto its seek bar or play
 * button. Each event then runs on that view's message queue, and it is skipped when the view is
 * null.
 */
package app.weather.video

import com.selbera.video.SurfaceViewAnimation
import app.contract.ActionRunnable
import tasks.ProgressRunnable

/**
 * 动画播放进度回调，将帧切换同步到 SeekBar / 播放按钮状态。
 */
class AnimationProgressListener(val controller: CloudVideoPlayer) : SurfaceViewAnimation.AnimationListener {
    override fun onFrameChanged(frame: Int) {
        controller.seekBar?.post(ProgressRunnable(controller, frame, 2))
    }

    override fun onAnimationStart() {
        controller.seekBar?.post(ControllerRunnable(controller, 2))
    }

    override fun onAnimationStop() {
        controller.seekBar?.post(ActionRunnable(controller, 26))
    }

    override fun onAnimationEnd() {
        controller.playButton?.post(ControllerRunnable(controller, 1))
    }
}
