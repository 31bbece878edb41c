/*
 * Handles the two outcomes of the Wi-Fi tip dialog: confirm creates the activity's player
 * controller, and cancel finishes WeatherVideoActivity by class through ActivityNavigator.
 */
package app.weather.video

import com.selbera.video.WeatherVideoActivity
import com.selbera.video.widget.VideoWifiTipDialog
import navigation.ActivityNavigator

/**
 * WiFi 流量使用提示弹窗回调，确认继续播放或取消退出。
 */
class WifiTipListener(val activity: WeatherVideoActivity) : VideoWifiTipDialog.WifiTipDialogListener {
    override fun onConfirm() {
        activity.createPlayerController()
    }

    override fun onCancel() {
        ActivityNavigator.finishActivity(WeatherVideoActivity::class.java)
    }
}
