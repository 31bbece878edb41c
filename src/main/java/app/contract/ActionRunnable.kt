package app.contract

import android.animation.ValueAnimator
import android.view.View
import app.lifecycle.ProcessLifecycleTracker
import app.ui.animation.AnimatorUpdateDispatcher
import app.weather.video.CloudVideoPlayer
import app.weather.video.VideoPlayerController
import com.galvovik.weather.R
import com.galvovik.weather.advertise.AdvertiseBaseView
import com.galvovik.weather.home.news.widget.CircleBallAnimView
import com.galvovik.weather.home.news.widget.NewsFlowToastView
import com.galvovik.weather.module.app.ProcessLifecycleEvent
import download.VoiceDownloadHandle

/**
 * Runs one of several posted tasks, selected by code (the codes its posters use).
 */
class ActionRunnable(val target: Any, val code: Int) : Runnable {
    override fun run() {
        when (code) {
            // lower-left ad slots: load the next ad
            7, 10 -> (target as AdvertiseBaseView).doPagingNow()
            // DailyCurveView: the pressed column is drawn highlighted
            14 -> (target as View).invalidate()
            18 -> (target as CircleBallAnimView).animator.start()
            19 -> {
                val toast = target as NewsFlowToastView
                toast.alpha = 1f
                toast.visibility = View.VISIBLE
                ValueAnimator.ofFloat(0f, 1f).setDuration(300L).apply { addUpdateListener(AnimatorUpdateDispatcher(toast, 1)) }.start()
                toast.postDelayed(DispatchRunnable(toast, 24), toast.displayDuration)
            }
            // 700 ms after the last pause: pause, then stop, the process if nothing resumed
            22 -> {
                val tracker = target as ProcessLifecycleTracker
                if (tracker.resumedCount == 0) {
                    tracker.resumeDispatchPending = true
                    tracker.dispatch(ProcessLifecycleEvent.ON_PAUSE, tracker.pendingPauseActivity)
                }
                if (tracker.startedCount == 0 && tracker.resumeDispatchPending) {
                    tracker.dispatch(ProcessLifecycleEvent.ON_STOP, tracker.pendingPauseActivity)
                    tracker.startDispatchPending = true
                }
            }
            // the cloud animation stopped
            26 -> {
                val player = target as CloudVideoPlayer
                player.isPlaying = false
                player.playButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
            }
            // after a fullscreen change the controls show again
            27 -> (target as VideoPlayerController).showControls(5000L)
            28 -> (target as VoiceDownloadHandle).listener?.onStart()
        }
    }
}
