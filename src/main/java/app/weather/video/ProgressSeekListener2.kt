/*
 * Seeks the controller's video view as the user drags a 0–1000 seek bar. Touch start holds the
 * controls open and sets seeking, which pauses the timer-driven progress refresh. Touch stop
 * clears seeking and restores a 5 s auto-hide.
 */
package app.weather.video

import com.amap.api.mapcore.util.ToastUtils
import android.widget.SeekBar
import app.network.WeatherWidgetUtils

/**
 * 视频进度条拖动监听器：拖动时实时更新当前时间显示，松手时校验网络状态。
 */
class ProgressSeekListener2(val controller: VideoPlayerController) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        controller.videoView?.let { videoView ->
            val duration = videoView.duration.toLong()
            // Progress is per-mille of duration: 250 on a 200000 ms video seeks to 50000 ms.
            val targetPosition = (progress.toLong() * duration) / 1000
            videoView.seekTo(targetPosition.toInt())
            controller.currentTimeView?.text = controller.formatTime(targetPosition)
            controller.totalTimeView?.text = controller.formatTime(duration)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        controller.seeking = true
        controller.showControls(60000L)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!WeatherWidgetUtils.isNetworkAvailable(controller.context)) {
            ToastUtils.show("网络连接异常，请稍后再试")
        }
        controller.seeking = false
        controller.showControls(5000L)
    }
}
