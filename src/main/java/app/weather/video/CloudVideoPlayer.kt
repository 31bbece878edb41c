/*
 * Plays a sequence of image frames as a video through a SurfaceViewAnimation inflated from a
 * layout, with top and bottom control bars, a seek bar and frame-step buttons. The constructor
 * measures the screen, finds the child views and gives this player to one small listener object
 * per control; those listeners read and change the public fields here and call play, pause,
 * showControls and release. loadFrames requests one bitmap per entry in frameUrls, and
 * currentFrame tracks the shown frame. A Handler built in the constructor hides the controls a
 * fixed time after they are shown.
 */
package app.weather.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import advertise.callback.ViewClickListener
import app.log.AppLog
import citychoose.TouchListener
import com.selbera.video.R
import com.selbera.video.SurfaceViewAnimation
import app.reflect.AppHelpers
import ui.dislike.DislikeClickListener

class CloudVideoPlayer(val context: Context) {

    /**
     * Inflated with no parent, so the caller has to add it to a container.
     */
    var rootView: View?
    var rootGroup: ViewGroup? = null

    var controlHandler: Handler? = null

    val frameUrls = ArrayList<String>()
    /**
     * Keyed by frame index; ProgressSeekListener treats frames as ready only once this map has as
     * many entries as frameUrls.
     */
    val frameBitmaps = HashMap<Int, Bitmap?>()
    /**
     * Set from the seek bar; play compares it with frameUrls.size to choose between resuming and
     * replaying.
     */
    var currentFrame = 0

    var screenWidth = 0
    var screenHeight = 0

    var contentWidth = 0
    var minPlayerWidth = 0
    var minPlayerHeight = 0

    var controlWidth = 0


    var frameView: SurfaceViewAnimation? = null
    var topControl: View? = null
    var bottomControl: View? = null
    var pluginLayout: View? = null
    var loadingBar: View? = null


    var playLayout: RelativeLayout? = null
    var playButton: ImageView? = null
    var startTimeText: TextView? = null
    var endTimeText: TextView? = null
    var seekBar: SeekBar? = null
    var fullScreenButton: ImageView? = null
    var preFrameButton: ImageView? = null
    var nextFrameButton: ImageView? = null

    var isPlaying = false
    var isSeeking = false
    var controlsVisible = false
    var isReady = false
    var pluginProgress: ProgressBar? = null
    var consumeTouch = false
    val controlView: View? get() = pluginLayout
    val loadingView: View? get() = loadingBar

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.video_view_cloud_player, null)

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // 20 dp rounded to pixels and taken off the screen width: at density 3.0, 20 * 3 + 0.5 =
        // 60.5 becomes 60, so a 1080 px screen gives 1020.
        contentWidth = screenWidth - ((displayMetrics.density * 20 + 0.5f).toInt())

        minPlayerWidth = AppHelpers.dpToPx(250.0f).toInt()
        // Sizes from AppHelpers.dpToPx are truncated to Int; minPlayerHeight is the screen height
        // less the converted 180.
        minPlayerHeight = screenHeight - AppHelpers.dpToPx(180.0f).toInt()

        controlWidth = screenWidth - AppHelpers.dpToPx(30.0f).toInt()

        rootView?.run {
            frameView = findViewById(R.id.iv_surface_view)
            topControl = findViewById(R.id.cloud_video_top_control)
            bottomControl = findViewById(R.id.llCloudBottomControl)
            findViewById<ImageView>(R.id.cloud_video_back_button)?.setOnClickListener(PlayerBackClick(this@CloudVideoPlayer))

            rootView?.setOnTouchListener(TouchListener(this@CloudVideoPlayer, 2))

            pluginLayout = findViewById(R.id.plugin_layout)
            findViewById<TextView>(R.id.plugin_tip_textview)
            pluginProgress = findViewById(R.id.plugin_loading_progress)
            findViewById<TextView>(R.id.plugin_loading_text)

            // A max of 100 makes the plugin progress a value from 0 to 100; the plugin layout
            // starts hidden.
            pluginProgress?.max = 100
            pluginLayout?.visibility = View.GONE

            loadingBar = findViewById(R.id.cloud_video_loading_bar)

            playLayout = findViewById(R.id.rlCloudPlay)
            playButton = findViewById(R.id.ivCloudPlay)
            startTimeText = findViewById(R.id.tvCloudFrameStart)
            endTimeText = findViewById(R.id.tvCloudFrameEnd)

            seekBar = findViewById(R.id.cloudSeekBar)

            fullScreenButton = findViewById(R.id.ivFullScreen)
            preFrameButton = findViewById(R.id.ivCloudPreFrame)
            nextFrameButton = findViewById(R.id.ivCloudNextFrame)
        }

        // Each control gets its own listener object holding this player; the numbers given to the
        // shared listener classes are not read in this class.
        frameView?.setOnClickListener(DislikeClickListener(this, 10))
        fullScreenButton?.setOnClickListener(ViewClickListener(this, 15))
        playLayout?.setOnClickListener(PlayPauseClick(this))
        seekBar?.setOnSeekBarChangeListener(ProgressSeekListener(this))
        preFrameButton?.setOnClickListener(PreFrameClick(this))
        nextFrameButton?.setOnClickListener(PlayerClickListener(this))
        frameView?.setOnFrameFinisedListener(AnimationProgressListener(this))

        // Handler() binds to the looper of the thread running the constructor, so the player must
        // be built on a thread with a looper, such as the main thread.
        controlHandler = object : Handler() {
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // repeats itself every second until removed
                    MSG_SHOW_CONTROLS -> sendEmptyMessageDelayed(MSG_SHOW_CONTROLS, 1000)
                    // Posted by showControls after MSG_HIDE_CONTROLS_DELAY; skipped when frameView
                    // is null.
                    MSG_HIDE_CONTROLS -> {
                        if(frameView != null) {
                            hideControls()
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            }
        }
    }

    var listener: PlayerListener? = null

    fun setSurfaceVisible(visible: Boolean) {
        try {
            // Posting runs the visibility change through the frame view's message queue after
            // pending work; nothing happens when frameView is null.
            frameView?.post(SurfaceVisibilityRunnable(visible, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        // Acts only when frameView is set: it clears the animation's running flag and frame
        // source, then removes every pending handler message and drops the handler, after which
        // show and hide schedule nothing.
        frameView?.run {
            try {
                running = false
                frameSource = null
                frameView = null
                controlHandler?.run {
                    removeCallbacksAndMessages(null)
                    controlHandler = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removing both messages stops the one-second MSG_SHOW_CONTROLS loop and cancels any pending
     * auto-hide.
     */
    fun hideControls() {
        topControl?.visibility = View.INVISIBLE
        bottomControl?.visibility = View.INVISIBLE
        controlHandler?.run {
            removeMessages(MSG_SHOW_CONTROLS)
            removeMessages(MSG_HIDE_CONTROLS)
        }
        controlsVisible = false
    }

    fun loadFrames() {
        // Each request carries its own index, so a completion arriving in any order belongs to a
        // known frame; a request that throws is logged and the rest still start.
        for (i in frameUrls.indices) {
            val url = frameUrls[i]
            val frameIndex = i
            if (url == null) {
                continue
            }
            try {
                val callback = FrameLoadCallback(this, frameIndex)
                com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(callback)
            } catch (ex: Throwable) {
                AppLog.exceptionTag("Utils.runSafety", ex)
                continue
            }
        }
    }

    /**
     * Toggles the bars on each touch using controlsVisible, which showControls and hideControls
     * keep in step with the bars.
     */
    fun onTouchDown() {
        if (controlsVisible) hideControls() else showControls()
    }

    fun showControls() {
        topControl?.visibility = View.VISIBLE
        bottomControl?.visibility = View.VISIBLE
        // Removing before sending keeps one MSG_SHOW_CONTROLS loop and one pending hide, and each
        // call restarts the 5000 ms countdown: shown at 0 s and again at 3 s, the bars hide at 8
        // s.
        controlHandler?.run {
            removeMessages(MSG_SHOW_CONTROLS)
            sendEmptyMessage(MSG_SHOW_CONTROLS)

            removeMessages(MSG_HIDE_CONTROLS)
            sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, MSG_HIDE_CONTROLS_DELAY)
        }
        controlsVisible = true
    }

    fun play() {
        // The flag and icon change before the end check, so a replay also shows the pause icon.
        isPlaying = true
        playButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)

        // currentFrame equal to frameUrls.size, for example 12 with 12 frames, is treated as the
        // end, so playback restarts with replay instead of resuming.
        if (currentFrame == frameUrls.size) {
            frameView?.replay()
            return
        }

        frameView?.run {
            try {
                Log.e("reStart", "当前位置: " + position)
                // The frame view is itself the Runnable; each play starts a new thread on it with
                // running set to true.
                running = true
                playThread = Thread(this)
                playThread?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun pause() {
        isPlaying = false
        playButton?.setBackgroundResource(R.mipmap.icon_cloud_play)
        // Only clears the running flag that play set; the thread started by play is neither joined
        // nor interrupted here.
        frameView?.running = false
    }

    /**
     * Set through listener; PlayerBackClick calls onBackClick after release.
     */
    interface PlayerListener {
        fun onBackClick()
        fun onFullscreenClick()
    }

    companion object {
        /**
         * Message codes for controlHandler; MSG_HIDE_CONTROLS_DELAY is in milliseconds.
         */
        private const val MSG_SHOW_CONTROLS = 4097
        private const val MSG_HIDE_CONTROLS = 4098
        private const val MSG_HIDE_CONTROLS_DELAY = 5000L
    }
}
