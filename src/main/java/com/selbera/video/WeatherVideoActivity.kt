/*
 * Plays the single video named by the "video_url" extra in a VideoPlayerController placed inside
 * the binding's container. initViews checks whether the active network is cellular. If it is,
 * VideoWifiTipDialog is shown and the player is not created there; otherwise
 * createPlayerController runs at once. The orientation listener is enabled on both paths.
 * onFullscreenClick locks the orientation and forwards the fullscreen state to the controller,
 * while the back key, onPause and onReleaseResources release or pause playback.
 */
package com.selbera.video

import com.amap.api.mapcore.util.ToastUtils
import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import binding.WeatherVideoBinding
import com.selbera.video.widget.VideoWifiTipDialog
import com.dordenia.common.app.KiiBaseActivity
import app.log.AppLog
import navigation.ActivityNavigator
import app.weather.video.VideoPlayerController
import app.weather.video.WeatherOrientationListener
import app.weather.video.WifiTipListener

class WeatherVideoActivity : KiiBaseActivity<WeatherVideoBinding>(), VideoPlayerController.PlayerCallback {

    @JvmField
    var playerController: VideoPlayerController? = null
    /**
     * Starts as an empty string but is replaced by the extra, which is null when the extra is
     * absent.
     */
    @JvmField
    var videoUrl: String? = ""

    @JvmField
    var orientationListener: OrientationEventListener? = null
    @JvmField
    var isFullscreen = false
    /**
     * manualToggle and the two allow flags below are changed only by onFullscreenClick; nothing
     * here resets them.
     */
    @JvmField
    var manualToggle = false
    @JvmField
    var allowEnterFullscreen = true
    @JvmField
    var allowExitFullscreen = true

    override fun onReleaseResources() {
        // There is no try block here, so an exception from release would skip disabling the
        // orientation listener.
        playerController?.release()
        orientationListener?.disable()
    }

    override fun onExtrasParsed(extras: Bundle?) {
        videoUrl = extras?.getString("video_url")
    }

    override fun initViews() {
        // Defaults to false, so a missing ConnectivityManager or any thrown error counts as a
        // non-cellular network and the player is created without the dialog.
        var isMobileNetwork = false
        try {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                // On API 23 and up, null capabilities (no active network) mean not cellular. Older
                // versions require a connected NetworkInfo of type TYPE_MOBILE.
                isMobileNetwork = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                } else {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    (activeNetworkInfo != null && activeNetworkInfo.isConnected &&
                            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
                }
            }
        } catch (e: Throwable) {
            AppLog.logError("Utils.runSafety", e)
        }
        if (isMobileNetwork) {
            // Outside touches cannot dismiss it, so the user must pick a button; WifiTipListener
            // receives this activity.
            val wifiTipDialog = VideoWifiTipDialog()
            wifiTipDialog.setCancelOutside(false)
            wifiTipDialog.setOnWifiTipDialogListener(WifiTipListener(this))
            wifiTipDialog.show(supportFragmentManager, "wifi_dialog")
        } else {
            createPlayerController()
        }
        // Enabled on both branches, so orientation events can arrive before playerController
        // exists; setFullscreen is null-safe for that.
        orientationListener = WeatherOrientationListener(this)
        orientationListener?.enable()
    }

    fun setFullscreen(isFullscreen: Boolean) {
        playerController?.setFullscreen(isFullscreen)
    }

    override fun createBinding(inflater: LayoutInflater): WeatherVideoBinding {
        val view = inflater.inflate(R.layout.video_activity_video_player, null, false)
        val containerId = R.id.video_video_player_container
        val container = ViewBindings.findChildViewById<View>(view, containerId) as RelativeLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(containerId)
            )
        return WeatherVideoBinding(view as FrameLayout, container)
    }

    fun createPlayerController() {
        try {
            // The controller is stored in playerController before reparenting, so an exception
            // while attaching still leaves it set but with a null container.
            VideoPlayerController(this).apply {
                listener = this@WeatherVideoActivity
            }.also {
                playerController = it
                binding.container.let { container ->
                    it.rootView?.let { controllerView ->
                        it.container = container
                        (controllerView.parent as ViewGroup?)?.removeView(it.rootView)
                        it.container?.addView(it.rootView, 0)
                    }
                }
            }
        } catch (e: Throwable) {
            AppLog.logError("Utils.runSafety", e)
        }

        // Copied to a local because inside apply the bare name videoUrl would resolve to the
        // controller's own property, not this activity's.
        val url = videoUrl
        playerController?.apply {
            try {
                // Playback starts only if the controller received a container. The URL is handed
                // to the video view before start, with controls hidden and the loading view shown;
                // showControls is called with 5000L.
                if (container != null) {
                    applyLayout(false)
                    this.videoUrl = url
                    controlView?.visibility = View.GONE
                    videoView?.setVideoUrl(url)
                    loadingView?.visibility = View.VISIBLE
                    videoView?.start()
                    showControls(5000L)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackClick() {
        ActivityNavigator.finishActivity(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onFullscreenClick() {
        try {
            manualToggle = true
            // On API 24 and up in multi-window mode, an enter request shows a toast and instead
            // locks portrait, recording it as an exit (allowExitFullscreen false). Below API 24
            // there is no such check.
            if (!isFullscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInMultiWindowMode) {
                        ToastUtils.show("分屏模式下，不支持切换全屏")
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        setFullscreen(false)
                        isFullscreen = false
                        allowExitFullscreen = false
                    } else {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        setFullscreen(true)
                        isFullscreen = true
                        allowEnterFullscreen = false
                    }
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setFullscreen(true)
                    isFullscreen = true
                    allowEnterFullscreen = false
                }
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setFullscreen(false)
                isFullscreen = false
                allowExitFullscreen = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so super is not called; the player is released
        // before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playerController?.release()
            ActivityNavigator.finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        playerController?.apply {
            if (videoView != null) {
                // Pauses only if playing; the play/pause button is updated either way.
                try {
                    // Pauses only if playing; the play/pause button is updated either way.
                    if (videoView?.isPlaying == true) {
                        videoView?.pause()
                    }
                    updatePlayPauseButton()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun dispatchFullscreen(activity: WeatherVideoActivity, isFullscreen: Boolean) {
            activity.playerController?.setFullscreen(isFullscreen)
        }
    }
}
