package app.voice

import android.os.Handler
import android.os.Looper
import app.audio.AudioPlayer
import app.contract.DispatchRunnable
import bus.CardManager
import com.galvovik.weather.common.rxevent.WeatherVoiceStateChanged

/**
 * The background track (audioPlayer, from the asset fileName) plays under the clips of voiceList,
 * which play one after another; after the last clip both stop, or the list restarts when
 * loopEnabled.
 */
class VoicePlayerState : AudioPlayer.PlayerListener {
    var notifyState = false
    var voiceList: ArrayList<String>? = null
    var fileName: String? = null
    var loopEnabled = false
    var audioPlayer: AudioPlayer? = null
    var voicePlayer: AudioPlayer? = null
    var voiceIndex = 0
    var needsRetry = false
    val handler = Handler(Looper.getMainLooper())
    val retryRunnable: Runnable = DispatchRunnable(this, 27)
    private val replayRunnable = Runnable { playNext() }

    fun isPlaying(): Boolean = audioPlayer?.isPlaying == true || voicePlayer?.isPlaying == true

    fun initAudioPlayer() {
        audioPlayer = AudioPlayer().apply { looping = true }
        voicePlayer = AudioPlayer().apply { listener = this@VoicePlayerState }
    }

    /**
     * Runs once the background track has started: the clips begin.
     */
    fun onAudioLayoutClick() {
        voiceIndex = 0
        playNext()
    }

    private fun playNext() {
        val list = voiceList ?: return stop()
        val startIndex = voiceIndex
        while (voiceIndex < list.size) {
            if (voicePlayer?.play(list[voiceIndex++]) == true) return
        }
        if (loopEnabled && list.isNotEmpty() && startIndex > 0) {
            voiceIndex = 0
            handler.post(replayRunnable)
        } else {
            stop()
        }
    }

    fun stopPlayback() {
        handler.removeCallbacks(retryRunnable)
        for (p in listOf(audioPlayer, voicePlayer)) {
            try {
                p?.player?.stop()
            } catch (_: Throwable) {
            }
        }
    }

    fun releasePlayer() {
        audioPlayer?.player?.release()
        voicePlayer?.player?.release()
        audioPlayer = null
        voicePlayer = null
    }

    fun stop() {
        handler.removeCallbacks(replayRunnable)
        stopPlayback()
        releasePlayer()
        VoiceBroadcastPlayer.abandonAudioFocus()
        if (notifyState) {
            CardManager.post(WeatherVoiceStateChanged(1))
        }
    }

    override fun onComplete() {
        playNext()
    }

    override fun onPause() {}

    override fun onStart() {}

    override fun onStop() {}
}
