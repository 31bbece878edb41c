/*
 * Plays a spoken weather broadcast for a city. playVoiceBroadcast builds an ordered list of clip
 * paths from today's and tomorrow's weather and takes transient audio focus. It stores the list
 * and settings on the shared VoicePlayerState, then starts a background track from the app assets.
 * It posts a state event, schedules or flags a retry, and warns when the music volume is low. The
 * AudioManager is fetched lazily and kept for focus calls; abandonAudioFocus must be called to
 * give focus back.
 */
package app.voice

import com.amap.api.mapcore.util.ToastUtils
import android.content.Context
import android.media.AudioManager
import app.core.DataManager
import bus.CardManager
import com.galvovik.weather.common.rxevent.WeatherVoiceStateChanged
import com.galvovik.weather.module.voice.resource.VoiceCityFilesManager
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import app.reflect.AppHelpers

object VoiceBroadcastPlayer {

    /**
     * This single player state is reused by every call. init sets notifyState, so each start posts
     * a WeatherVoiceStateChanged event.
     */
    val player = VoicePlayerState()
    private var audioManager: AudioManager? = null

    init {
        player.notifyState = true
        initAudioManager()
    }


    fun isPlaying(): Boolean = player.isPlaying()

    fun playVoiceBroadcast(
        cityCode: String?,
        weather: WeatherObject?,
        isLoop: Boolean = false
    ): Boolean {
        val validCity = !cityCode.isNullOrEmpty()
        // Returns false only for a blank city code, missing weather or an empty clip list.
        // Otherwise it returns true, even when the background track fails to start.
        if (!validCity || weather == null) return false

        // Any running broadcast is stopped and released before the new list is set.
        if (player.isPlaying()) {
            player.stopPlayback()
            player.releasePlayer()
        }

        val list = buildList(cityCode, weather)
        // buildList gives null when today's or tomorrow's weather is missing or any step throws.
        // In that case an error toast is shown.
        if (list.isNullOrEmpty()) {
            ToastUtils.show("语音播报异常，请稍后再试")
            return false
        }

        initAudioManager()
        try {
            // Focus is requested on the music stream. The listener ignores every focus change, so
            // playback is not paused on a loss.
            audioManager?.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (_: Throwable) {}

        player.voiceList = list
        player.fileName = "voice_bgm.mp3"
        player.loopEnabled = isLoop

        if (!list.isNullOrEmpty()) {
            // Releasing and re-creating the player loads the asset below into a fresh instance.
            player.releasePlayer()
            player.initAudioPlayer()
            // The background track is read from assets by file descriptor, not taken from the clip
            // list. Its looping follows the audio player's own looping flag, and any error counts
            // as not started.
            val started = player.audioPlayer?.let { audio ->
                val target = player.fileName
                if (!target.isNullOrEmpty()) {
                    try {
                        audio.player?.reset()
                        val af = DataManager.application.applicationContext.assets
                        val fd = af.openFd(target)
                        audio.player?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                        audio.player?.prepare()
                        audio.player?.setVolume(1f, 1f)
                        audio.player?.isLooping = audio.looping
                        audio.player?.start()
                        audio.eventHandler.sendEmptyMessage(0)
                        true
                    } catch (_: Throwable) { false }
                } else false
            } ?: false

            // Any pending retry is cancelled first. On success it is posted again after 200 ms; on
            // failure only needsRetry is set.
            player.handler.removeCallbacks(player.retryRunnable)
            if (player.notifyState) {
                CardManager.post(WeatherVoiceStateChanged(0))
            }
            if (started) {
                player.needsRetry = false
                player.handler.postDelayed(player.retryRunnable, 200)
            } else {
                player.needsRetry = true
            }
        }

        val ctx = DataManager.application.applicationContext
        try {
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val max = am?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
            val cur = am?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
            // Warns below 20% of the maximum volume. With a maximum of 15 the cutoff is 3, so
            // volumes 0 to 2 show the toast. A missing AudioManager gives -1, which never warns.
            if (cur in 0 until (max * 0.2f).toInt()) {
                ToastUtils.show("音量过轻，请调大到合适的音量")
            }
        } catch (_: Throwable) {}

        return true
    }

    private fun initAudioManager() {
        // If fetching fails, the field stays null: focus calls do nothing, and the next call tries
        // again.
        if (audioManager == null) {
            try {
                val ctx = DataManager.application.applicationContext
                audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            } catch (_: Throwable) {}
        }
    }

    private fun buildList(cityCode: String?, weather: WeatherObject?): ArrayList<String>? {
        return try {
            val today = weather?.todayWeather
            val tomorrow = weather?.tomorrowWeather
            if (today == null || tomorrow == null) return null
            val list = ArrayList<String>()

            // The clips are ordered as: opening clip, city clip, then for each day a linking clip
            // followed by that day's clips. Empty or missing paths are skipped, and a day without
            // clips also drops its linking clip.
            VoiceResourcePaths.getKaichangVoicePath()?.takeIf { it.isNotEmpty() }?.let { list.add(it) }
            VoiceCityFilesManager.getCityVoiceFile(cityCode)?.absolutePath?.takeIf { it.isNotEmpty() }?.let { list.add(it) }

            val todayFiles = AppHelpers.getDayVoiceClips(today)
            if (!todayFiles.isNullOrEmpty()) {
                list.add(VoiceResourcePaths.getVoiceFilePath("chuanlian_1"))
                list.addAll(todayFiles)
            }

            val tomorrowFiles = AppHelpers.getDayVoiceClips(tomorrow)
            if (!tomorrowFiles.isNullOrEmpty()) {
                list.add(VoiceResourcePaths.getVoiceFilePath("chuanlian_2"))
                list.addAll(tomorrowFiles)
            }
            list
        } catch (_: Throwable) { null }
    }

    /** Gives back the focus taken for the broadcast, once it has stopped. */
    fun abandonAudioFocus() {
        try {
            audioManager?.abandonAudioFocus(focusChangeListener)
        } catch (_: Throwable) {}
    }

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { _ ->
    }
}
