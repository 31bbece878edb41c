/*
 * Applies the same angle ranges as CloudOrientationListener. It acts only while the activity has a
 * player controller whose isPaused is true, and routes fullscreen changes through
 * WeatherVideoActivity.dispatchFullscreen. Portrait is 20 to 50 or 320 to 350, landscape 240 to
 * 310, and reverse landscape 51 to 80. With manualToggle clear, it rotates the activity itself.
 * With it set, it only clears the flag and syncs isFullscreen once the device matches, gated by
 * allowEnterFullscreen and allowExitFullscreen.
 */
package app.weather.video

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.selbera.video.WeatherVideoActivity

/**
 * 设备方向监听器：仅在播放器 isPaused 为真时根据重力感应切换横竖屏。
 */
class WeatherOrientationListener(val activity: WeatherVideoActivity) :
    OrientationEventListener(activity) {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Int) {
        // With no controller yet, the call ends and no rotation happens.
        val playerController = activity.playerController ?: return
        if (playerController.isPaused) {
            // ORIENTATION_UNKNOWN (-1) and the gaps 0–19, 81–239, 311–319 and 351–359 match no
            // branch and leave all flags unchanged.
            val isVertical = orientation in 20 until 51 || orientation in 320 until 351
            if (isVertical) {
                when {
                    activity.manualToggle -> {
                        if (activity.isFullscreen && !activity.allowEnterFullscreen) {
                            return
                        }
                        activity.allowExitFullscreen = true
                        activity.manualToggle = false
                        activity.isFullscreen = false
                    }
                    activity.isFullscreen -> {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        WeatherVideoActivity.dispatchFullscreen(activity, false)
                        activity.isFullscreen = false
                        activity.manualToggle = false
                    }
                    else -> return
                }
            } else {
                val isLandscape = orientation in 240 until 311
                if (isLandscape) {
                    if (activity.manualToggle) {
                        // A landscape tilt after a manual toggle only syncs flags when the
                        // activity is already fullscreen, or when an earlier portrait sync set
                        // allowExitFullscreen. Otherwise the tilt is ignored.
                        if (activity.isFullscreen || activity.allowExitFullscreen) {
                            activity.allowEnterFullscreen = true
                            activity.manualToggle = false
                            activity.isFullscreen = true
                        } else {
                            return
                        }
                    } else if (!activity.isFullscreen) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        WeatherVideoActivity.dispatchFullscreen(activity, true)
                        activity.isFullscreen = true
                        activity.manualToggle = false
                    }
                } else if (orientation in 50 until 81) {
                    if (activity.manualToggle) {
                        if (activity.isFullscreen || activity.allowExitFullscreen) {
                            activity.allowEnterFullscreen = true
                            activity.manualToggle = false
                            activity.isFullscreen = true
                        } else {
                            return
                        }
                    } else if (!activity.isFullscreen) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        WeatherVideoActivity.dispatchFullscreen(activity, true)
                        activity.isFullscreen = true
                        activity.manualToggle = false
                    }
                }
            }
        }
    }
}
