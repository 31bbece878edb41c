/*
 * Plays an audio file through one MediaPlayer and relays playback events to an optional
 * PlayerListener on the main thread. play resets, loads, prepares and starts the player
 * synchronously, then posts message 0; the completion callback posts message 3, and eventHandler
 * turns codes 0 to 3 into listener calls.
 */
package app.audio

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message

class AudioPlayer : MediaPlayer.OnCompletionListener {
    /**
     * Codes 0 to 3 map to start, pause, stop and complete, and other codes are ignored; the
     * listener is read only when a message is handled.
     */
    val eventHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                0 -> {
                    listener?.onStart()
                }

                1 -> {
                    listener?.onPause()
                }

                2 -> {
                    listener?.onStop()
                }

                3 -> {
                    listener?.onComplete()
                }

                else -> {}
            }
        }
    }
    var listener: PlayerListener? = null
    /**
     * Copied into the player during play, so a change takes effect from the next play call.
     */
    var looping = false
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        eventHandler.sendEmptyMessage(3)
    }

    var player: MediaPlayer? = MediaPlayer()

    init {
        player?.setOnCompletionListener(this)
    }

    interface PlayerListener {
        fun onComplete()
        fun onPause()
        fun onStart()
        fun onStop()
    }

    val isPlaying: Boolean
        get() {
            return try {
                player?.isPlaying ?: false
            } catch (_: Throwable) {
                false
            }
        }

    fun play(path: String?): Boolean {
        val filePath = path ?: return false
        // An empty path returns false without touching the player.
        if (filePath.isEmpty()) {
            return false
        }
        try {
            // Any exception from reset through start returns false and skips the start message.
            player?.reset()
            player?.setDataSource(filePath)
            player?.prepare()
            player?.setVolume(1.0f, 1.0f)
            player?.apply {
                isLooping = looping
            }
            player?.start()
            eventHandler.sendEmptyMessage(0)
            return true
        } catch (_: Throwable) {
            return false
        }

    }

}
