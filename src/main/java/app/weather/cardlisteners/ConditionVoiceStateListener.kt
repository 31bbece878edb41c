/*
 * Callback for the end of a voice resource load in the condition card. If the load succeeds and
 * the chuanlian voice is ready, it plays a broadcast for the card's city and weather data.
 * Otherwise a toast says whether the voice is still loading or the download failed. Both values
 * are read at callback time and may be null.
 */
package app.weather.cardlisteners

import com.amap.api.mapcore.util.ToastUtils
import com.galvovik.weather.home.module.main.card.impl.ConditionViewCard
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths
import app.voice.VoiceBroadcastPlayer

/**
 * 语音资源加载状态回调监听器
 */
class ConditionVoiceStateListener(
    private val viewCard: ConditionViewCard,
) : VoiceResourcePaths.ResultCallback {
    override fun onFinished(
        isSuccess: Boolean,
        voiceResourceLoading: Boolean,
    ) {
        if (isSuccess && VoiceResourcePaths.isChuanlianVoiceReady()) {
            val cityId = viewCard.mViewCardControl?.weatherCity?.cityId
            val data = viewCard.mViewCardControl?.weatherData
            VoiceBroadcastPlayer.playVoiceBroadcast(
                cityId,
                data,
            )
        } else {
            if (voiceResourceLoading == true) {
                ToastUtils.show("语音加载中，请稍后再试")
            } else {
                ToastUtils.show("语音文件下载失败，请稍后再试")
            }
        }
    }
}
