/*
 * A TextureView that owns one MediaPlayer at a time and exposes it through
 * MediaController.MediaPlayerControl. Playback needs a SurfaceTexture: openPlayer returns at once
 * without one, and onSurfaceTextureAvailable stores the texture and calls start unless the view
 * was paused. openPlayer releases any previous player, attaches the six listener objects, sets the
 * data source and prepares asynchronously, leaving currentState at PREPARING. Position, duration,
 * seek and pause act only once isInPlaybackState is true, and errors while opening reach
 * stateListener through notifyError.
 */
package com.selbera.video.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.PowerManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.MediaController
import app.log.AppLog
import video.listener.BufferingUpdateListener
import video.listener.CompletionListener
import video.listener.ErrorListener
import video.listener.InfoListener
import video.listener.PreparedListener
import video.listener.VideoSizeListener

class CustomVideoView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
TextureView(context, attrs, defStyleAttr), MediaController.MediaPlayerControl,
    TextureView.SurfaceTextureListener {

    inner class StateLock

    @JvmField
    var videoUrl: String? = null
    // Reset to 0 for every new player; reported only while a player exists.
    @JvmField
    var bufferPercent: Int = 0
    // Holds one of the companion STATE_* values; this class itself assigns IDLE, PREPARING,
    // PLAYING and PAUSE.
    @JvmField
    var currentState: Int = STATE_IDLE
    // Set false on each open; gates canPause and the two seek checks.
    @JvmField
    var isPrepared = false
    @JvmField
    var surfaceTexture: SurfaceTexture? = null
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    @JvmField
    var surface: Surface? = null
    @JvmField
    var stateLock: StateLock = StateLock()
    @JvmField
    var stateListener: PlaybackErrorCallback? = null

    // 视频尺寸变化
    @JvmField
    val videoSizeListener: MediaPlayer.OnVideoSizeChangedListener = VideoSizeListener(this)

    // 播放进度
    @JvmField
    val bufferingListener: MediaPlayer.OnBufferingUpdateListener = BufferingUpdateListener(this)

    // 播放结束
    @JvmField
    val completionListener: MediaPlayer.OnCompletionListener = CompletionListener(this)

    // 播放异常
    @JvmField
    val errorListener: MediaPlayer.OnErrorListener = ErrorListener(this)

    // 播放信息
    @JvmField
    val infoListener: MediaPlayer.OnInfoListener = InfoListener(this)

    // 准备完毕
    @JvmField
    val preparedListener: MediaPlayer.OnPreparedListener = PreparedListener(this)

    interface PlaybackErrorCallback {
        fun onError(error: Int, message: String?)
    }

    init {
        // Registering itself as listener lets texture availability drive start.
        surfaceTextureListener = this
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * 释放MediaPlayer
     */
    fun releasePlayer() {
        // Pauses before releasing; a throwable is logged. The reference is cleared and the state
        // reset to IDLE even if release throws.
        mediaPlayer?.run {
            try {
                pause()
                release()
            } catch (e: Throwable) {
                AppLog.logError("Utils.runSafety", e)
            }
        }
        mediaPlayer = null
        currentState = STATE_IDLE
    }

    /**
     * 打开MediaPlayer
     */
    fun openPlayer() {
        // Without a texture nothing changes; the stored URL is used later when
        // onSurfaceTextureAvailable calls start.
        if (surfaceTexture == null) {
            return
        }
        releasePlayer()
        try {
            // create a new MediaPlayer instance
            mediaPlayer = MediaPlayer()
            // Listeners are attached before prepareAsync so that prepare and error callbacks have
            // a target.
            mediaPlayer?.setOnPreparedListener(preparedListener)
            mediaPlayer?.setOnVideoSizeChangedListener(videoSizeListener)
            mediaPlayer?.setOnCompletionListener(completionListener)
            mediaPlayer?.setOnErrorListener(errorListener)
            mediaPlayer?.setOnInfoListener(infoListener)
            mediaPlayer?.setOnBufferingUpdateListener(bufferingListener)
            bufferPercent = 0
            // Any exception from here on, such as a failing setDataSource, is reported as
            // MEDIA_ERROR_UNKNOWN with a null message; currentState stays IDLE from releasePlayer.
            mediaPlayer?.setDataSource(context, Uri.parse(videoUrl))
            isPrepared = false
            surface = Surface(surfaceTexture)
            mediaPlayer?.setSurface(surface)
            mediaPlayer?.setWakeMode(context, PowerManager.SCREEN_BRIGHT_WAKE_LOCK)
            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.prepareAsync()
            currentState = STATE_PREPARING
        } catch (ex: Exception) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, null)
        }
    }

    /**
     * 是否处于playback状态
     */
    fun isInPlaybackState(): Boolean =
        mediaPlayer != null && currentState != STATE_ERROR &&
                currentState != STATE_IDLE && currentState != STATE_PREPARING

    // Like the two seek checks, depends only on isPrepared and a live player, not on currentState.
    override fun canPause(): Boolean = mediaPlayer != null && isPrepared

    override fun canSeekBackward(): Boolean = mediaPlayer != null && isPrepared

    override fun canSeekForward(): Boolean = mediaPlayer != null && isPrepared

    fun notifyError(errorCode: Int, errorMsg: String?) {
        stateListener?.onError(errorCode, errorMsg)
    }

    // Returns 0 when no player exists.
    override fun getAudioSessionId(): Int = mediaPlayer?.audioSessionId ?: 0

    override fun getBufferPercentage(): Int = when {
        mediaPlayer != null -> bufferPercent
        else -> 0
    }

    // Returns 0 until the player is past preparation, so controllers see position 0 while loading.
    override fun getCurrentPosition(): Int = when {
        isInPlaybackState() -> mediaPlayer?.currentPosition ?: 0
        else -> 0
    }

    override fun getDuration(): Int = when {
        isInPlaybackState() -> mediaPlayer?.duration ?: 0
        else -> {
            0
        }
    }

    override fun isPlaying(): Boolean = isInPlaybackState() && mediaPlayer?.isPlaying == true

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        // A player that already exists gets a fresh Surface wrapping the new texture.
        if (mediaPlayer != null) {
            this.surface = Surface(surfaceTexture)
            mediaPlayer?.setSurface(this.surface)
        }
        // 是否暂停中
        if (currentState != STATE_PAUSE) {
            start()
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Called for each new frame; keeps the stored texture reference current.
        surfaceTexture = surface
    }

    override fun pause() {
        // 处于播放状态
        if (isInPlaybackState()) {
            mediaPlayer?.pause()
            // PAUSE also stops onSurfaceTextureAvailable from restarting playback automatically.
            currentState = STATE_PAUSE
        }
    }

    override fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            mediaPlayer?.seekTo(msec)
        }
    }

    fun setVideoPlayerStateListener(listener: PlaybackErrorCallback?) {
        stateListener = listener
    }

    fun setVideoUrl(videoUrl: String?) {
        // Null or empty URLs are ignored. The same URL again does not reopen the player, while a
        // different one does: "a" then "a" is a no-op, but "a" then "b" calls openPlayer.
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        if (TextUtils.isEmpty(this.videoUrl) || !this.videoUrl.equals(videoUrl)) {
            this.videoUrl = videoUrl
            openPlayer()
        }
    }

    override fun start() {
        // If the player or texture is missing, an open is tried first; a fresh open leaves the
        // state PREPARING, so the check below skips starting.
        if (mediaPlayer == null || surfaceTexture == null) {
            openPlayer()
        }
        if (isInPlaybackState()) {
            mediaPlayer?.start()
            currentState = STATE_PLAYING
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /***************************************视频播放状态值中间状态***************************************/
        private const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSE = 4
        /*****************************************************************************************/
    }
}
