/*
 * Builds and drives the inline video player UI. The constructor inflates the layout, binds views
 * and listeners, and creates a Handler that runs two timers. Message 4097 refreshes the seek bar
 * and time labels every second. Message 4098 hides the controls after a timeout, but only while
 * the video is playing. showControls and hideControls start or stop these timers and then call
 * updatePlayPauseButton, which also requests or abandons audio focus. Playback events arrive
 * through onError keyed by an integer type; after release the handler is null and no timers run.
 */
package app.weather.video

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import citychoose.TouchListener
import com.selbera.video.R
import com.selbera.video.widget.CustomVideoView
import app.contract.ActionRunnable
import app.core.DataManager
import feedback.DislikeClickListener
import java.util.Locale
import app.reflect.AppHelpers

/**
 * 视频播放器控制器：管理播放进度条、全屏切换、控制栏显隐等 UI 逻辑。
 * 通过 [CustomVideoView.PlaybackErrorCallback] 接收播放状态事件。
 */
class VideoPlayerController(var context: Context) : CustomVideoView.PlaybackErrorCallback {
    var rootView: View? = null

    var videoView: CustomVideoView? = null
    var listener: PlayerCallback? = null
    var container: ViewGroup? = null
    var topControl: View? = null
    var bottomControl: View? = null
    var pluginLayout: View? = null
    var loadingProgress: ProgressBar? = null
    var loadingBar: View? = null
    var playPauseButton: ImageView? = null
    var currentTimeView: TextView? = null
    var totalTimeView: TextView? = null
    var seekBar: SeekBar? = null
    var fullscreenButton: ImageView? = null
    var fullscreenLayout: View? = null
    var handler: Handler? = null

    var videoUrl: String? = null
    @JvmField var fullscreen = false
    var isPaused = false
    var audioManager: AudioManager? = null
    var completed = false
    var controlsVisible = false
    var seeking = false
    var videoWidth = 0
    var overlayAlpha = 0
    var consumeTouch = false
    val controlView: View? get() = pluginLayout
    val loadingView: View? get() = loadingBar

    init {
        // The layout is inflated without a parent, so the root's layout attributes are dropped and
        // rootView still has to be attached by whoever uses it.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_view_video_player, null)

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // This is screen width minus 20 dp, rounded. At density 3.0 and 1080 px it is 1080 - 60 =
        // 1020.
        videoWidth = displayMetrics.widthPixels - ((20f * displayMetrics.density) + 0.5f).toInt()
        overlayAlpha = AppHelpers.dpToPx(255f).toInt()

        if (rootView != null) {
            videoView = rootView!!.findViewById<View>(R.id.lib_video_view_frame) as CustomVideoView?
            topControl = rootView!!.findViewById(R.id.weather_video_top_control)
            bottomControl = rootView!!.findViewById(R.id.weather_video_bottom_control)

            val backButton = rootView!!.findViewById<View>(R.id.weather_video_back_button)
            if (backButton != null) {
                backButton.setOnClickListener(ViewClickListener(this, 0))
            }

            rootView!!.setOnTouchListener(TouchListener(this, 3))
            pluginLayout = rootView!!.findViewById(R.id.plugin_layout)
            val tipText = rootView!!.findViewById<TextView>(R.id.plugin_tip_textview)
            loadingProgress = rootView!!.findViewById(R.id.plugin_loading_progress)
            val loadingText = rootView!!.findViewById<TextView>(R.id.plugin_loading_text)

            loadingProgress?.max = 100
            pluginLayout?.visibility = View.GONE
            loadingBar = rootView!!.findViewById(R.id.weather_video_loading_bar)
            playPauseButton = rootView!!.findViewById(R.id.weather_video_play_pause_button)
            currentTimeView = rootView!!.findViewById(R.id.weather_video_time_current)
            totalTimeView = rootView!!.findViewById(R.id.weather_video_time_all)
            seekBar = rootView!!.findViewById(R.id.weather_video_seek_bar)
            fullscreenButton = rootView!!.findViewById(R.id.weather_video_fullscreen)
            fullscreenLayout = rootView!!.findViewById<View>(R.id.rlFullScreen)

            // The seek bar works in per-mille of duration. updateProgress and
            // ProgressSeekListener2 both rely on this 1000 maximum.
            seekBar?.max = 1000
            videoView?.setVideoPlayerStateListener(this)
            videoView?.setOnClickListener(ViewClickListener(this, 1))

            playPauseButton?.setOnClickListener(DislikeClickListener(this, 11))
            if (fullscreenLayout != null) {
                fullscreenLayout!!.setOnClickListener(ViewClickListener(this, 2))
            }
            seekBar?.setOnSeekBarChangeListener(ProgressSeekListener2(this))
        }

        // Handler() binds to the constructing thread's looper, so the controller has to be built
        // on a thread that has one, normally the main thread.
        handler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    4097 -> {
                        updateProgress()
                        // 4097 reschedules itself, so progress ticks every second until
                        // hideControls, showControls or release removes it.
                        sendEmptyMessageDelayed(4097, 1000L)
                    }
                    4098 -> {
                        if (videoView != null && videoView!!.isPlaying()) {
                            hideControls()
                        }
                    }
                }
            }
        }
    }

    override fun onError(type: Int, message: String?) {
        // Type 0 leaves fullscreen, pauses and sets completed. Type 1 shows a toast and releases
        // the player. Type 2 hides loading. Types 3 and 4 show the controls for 5 s, and 4 also
        // hides loading and sets isPaused. Other types are ignored.
        when (type) {
            0 -> {
                if (fullscreen) {
                    setFullscreen(false)
                }
                videoView?.pause()
                updatePlayPauseButton()
                updateProgress()
                completed = true
            }
            1 -> {
                ToastUtils.show("视频播放失败!")
                release()
            }
            2 -> hideLoading()
            3 -> showControls(5000L)
            4 -> {
                showControls(5000L)
                hideLoading()
                isPaused = true
            }
        }
    }

    /**
     * Entering fullscreen requires container to be set; without it nothing changes, yet the
     * delayed ActionRunnable is still posted. Leaving fullscreen always applies the windowed
     * layout.
     */
    fun setFullscreen(enabled: Boolean) {
        if (enabled) {
            if (container != null) {
                applyLayout(true)
                fullscreen = true
                fullscreenButton?.setImageResource(R.mipmap.icon_video_no_fullscreen)
            }
        } else {
            applyLayout(false)
            fullscreen = false
            fullscreenButton?.setImageResource(R.mipmap.icon_video_fullscreen)
        }
        handler?.postDelayed(ActionRunnable(this, 27), 100L)
    }

    /**
     * LayoutRunnable is posted to the video view's queue, so the layout switch happens on a later
     * UI pass, not during this call.
     */
    fun applyLayout(fullMode: Boolean) {
        if (videoView != null) {
            videoView!!.post(LayoutRunnable(fullMode, this))
        }
    }

    /**
     * Acts only when videoView exists. Removing and nulling the handler stops both timers, and
     * later show or hide calls skip scheduling. Dropping audioManager makes ensureAudioManager
     * fetch a new one.
     */
    fun release() {
        if (videoView != null) {
            try {
                videoView?.setVideoUrl(null)
                videoView?.releasePlayer()
                if (handler != null) {
                    handler!!.removeCallbacksAndMessages(null)
                    handler = null
                }
                if (audioManager != null) {
                    audioManager = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Truncates to whole seconds and adds hours only when non-zero: 3725000 ms gives 1:02:05, and
     * 65000 ms gives 01:05.
     */
    fun formatTime(millis: Long): String {
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * Fetches AUDIO_SERVICE lazily from the application context and logs any failure. Returns
     * whether a manager is now held.
     */
    fun ensureAudioManager(): Boolean {
        if (audioManager == null) {
            try {
                audioManager = DataManager.application.applicationContext
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return audioManager != null
    }

    fun hideControls() {
        topControl?.visibility = View.INVISIBLE
        bottomControl?.visibility = View.INVISIBLE
        if (handler != null) {
            handler!!.removeMessages(4097)
            handler!!.removeMessages(4098)
        }
        controlsVisible = false
        updatePlayPauseButton()
    }

    fun onTouchDown(timeoutMillis: Long) {
        if (controlsVisible) hideControls() else showControls(timeoutMillis)
    }

    fun hideLoading() {
        loadingBar?.visibility = View.INVISIBLE
    }

    /**
     * Restarts both timers. 4097 fires at once and then every second. 4098 is re-queued, so each
     * call pushes the hide deadline to timeoutMillis from now.
     */
    fun showControls(timeoutMillis: Long) {
        topControl?.visibility = View.VISIBLE
        bottomControl?.visibility = View.VISIBLE
        if (handler != null) {
            handler!!.removeMessages(4097)
            handler!!.sendEmptyMessage(4097)
            handler!!.removeMessages(4098)
            handler!!.sendEmptyMessageDelayed(4098, timeoutMillis)
        }
        controlsVisible = true
        updatePlayPauseButton()
    }

    /**
     * Does nothing unless both the button and the video view exist. While playing, it requests
     * focus with stream 3 and hint 2 (STREAM_MUSIC, AUDIOFOCUS_GAIN_TRANSIENT) and shows the pause
     * icon. Otherwise it abandons focus and shows the play icon.
     */
    fun updatePlayPauseButton() {
        if (playPauseButton == null) return

        if (videoView != null) {
            if (videoView!!.isPlaying()) {
                if (audioManager != null || ensureAudioManager()) {
                    try {
                        audioManager!!.requestAudioFocus(null, 3, 2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                hideLoading()
                playPauseButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
            } else {
                if (videoView == null || !videoView!!.isPlaying()) {
                    if (audioManager != null || ensureAudioManager()) {
                        try {
                            audioManager!!.abandonAudioFocus(null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                playPauseButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
            }
        }
    }

    /**
     * Skipped while seeking so the timer does not move the thumb under the user's finger. 30000 ms
     * of 120000 ms gives progress 250. bufferPercentage (0–100) is scaled by 10 to the same 1000
     * range. A zero duration sets progress to 0 instead of dividing.
     */
    fun updateProgress() {
        if (videoView == null || seeking) return

        val currentPosition = videoView!!.currentPosition
        val duration = videoView!!.duration

        if (seekBar != null) {
            if (duration > 0) {
                // The 1000L factor makes the product Long, so positions past about 2147 s do not
                // overflow Int.
                val progress = (currentPosition * 1000L) / duration
                seekBar!!.progress = progress.toInt()
            } else {
                seekBar!!.progress = 0
            }
            val bufferPercentage = videoView!!.bufferPercentage
            seekBar!!.secondaryProgress = bufferPercentage * 10
        }

        if (currentTimeView != null) {
            currentTimeView!!.text = formatTime(currentPosition.toLong())
        }
        if (totalTimeView != null) {
            totalTimeView!!.text = formatTime(duration.toLong())
        }
    }

    interface PlayerCallback {
        fun onBackClick()
        fun onFullscreenClick()
    }
}
