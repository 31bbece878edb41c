/*
 * Maps raw sensor angles to an orientation and switches the activity between windowed and
 * fullscreen to match. Angles 20 to 50 and 320 to 350 count as portrait, 240 to 310 as landscape,
 * and 51 to 80 as reverse landscape; 50 itself is caught by the portrait check first. All other
 * angles do nothing. When userToggled is false, the listener rotates the activity and calls
 * setFullscreen itself. When it is true, the listener only clears the flag and syncs isFullscreen
 * once the device reaches a matching angle. autoEnterFullscreen and autoExitFullscreen gate that
 * sync.
 */
package app.weather.video

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.selbera.video.VideoCloudActivity

/**
 * 设备方向监听器：根据重力感应变化自动切换横竖屏，并协调用户手动切换逻辑。
 */
class CloudOrientationListener(val activity: VideoCloudActivity) :
    OrientationEventListener(activity) {
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Int) {
        val playerController = activity.playerController
        // The until ranges exclude their upper bound, so 20 until 51 covers 20..50.
        // ORIENTATION_UNKNOWN (-1), reported when the device lies flat, matches no range.
        val isVertical = orientation in 20 until 51 || orientation in 320 until 351
        if (isVertical) {
            if (activity.userToggled) {
                // After a manual toggle into fullscreen, a portrait tilt is ignored unless an
                // earlier landscape sync set autoEnterFullscreen.
                if (activity.isFullscreen && !activity.autoEnterFullscreen) {
                    return
                }
                activity.autoExitFullscreen = true
                activity.userToggled = false
                activity.isFullscreen = false
            } else if (activity.isFullscreen) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity.setFullscreen(false)
                activity.isFullscreen = false
                activity.userToggled = false
            }
        } else {
            val isLandscape = orientation in 240 until 311
            if (isLandscape) {
                if (activity.userToggled) {
                    if (!activity.isFullscreen && !activity.autoExitFullscreen) {
                        return
                    }
                    activity.autoEnterFullscreen = true
                    activity.userToggled = false
                    activity.isFullscreen = true
                } else if (!activity.isFullscreen) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    activity.setFullscreen(true)
                    activity.isFullscreen = true
                    activity.userToggled = false
                }
            } else if (orientation in 50 until 81) {
                if (activity.userToggled) {
                    if (!activity.isFullscreen && !activity.autoExitFullscreen) {
                        return
                    }
                    activity.autoEnterFullscreen = true
                    activity.userToggled = false
                    activity.isFullscreen = true
                } else if (!activity.isFullscreen) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    activity.setFullscreen(true)
                    activity.isFullscreen = true
                    activity.userToggled = false
                }
            }
        }
    }
}
