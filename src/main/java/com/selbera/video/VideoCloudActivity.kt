/*
 * Shows a frame-image player: a list of image URLs from the "frame_images" intent extra is played
 * through a CloudVideoPlayer placed inside the binding's container. initViews creates the player
 * and moves its root view into the container. It then refills the player's frame lists and starts
 * loadFrames with the loading view shown, and finally enables a CloudOrientationListener.
 * onFullscreenClick, setFullscreen and the isFullscreen flag switch between portrait and
 * landscape. onPause and onResume pause and resume the player, and onReleaseResources disables the
 * listener and releases the player.
 */
package com.selbera.video

import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import binding.CloudVideoBinding
import com.dordenia.common.app.KiiBaseActivity
import app.log.AppLog
import navigation.ActivityNavigator
import app.weather.video.CloudOrientationListener
import app.weather.video.CloudVideoPlayer
import player.ControlsRunnable

class VideoCloudActivity : KiiBaseActivity<CloudVideoBinding>(), CloudVideoPlayer.PlayerListener {

    /**
     * Stays null if player construction in initViews throws; every use below is null-safe for that
     * case.
     */
    @JvmField
    var playerController: CloudVideoPlayer? = null

    /**
     * Set from the real orientation at the end of initViews and flipped only by onFullscreenClick.
     */
    @JvmField
    var isFullscreen = false
    /**
     * Cleared by a manual enter or exit in onFullscreenClick; nothing in this class sets it back
     * to true.
     */
    @JvmField
    var autoEnterFullscreen = true
    @JvmField
    var autoExitFullscreen = true
    @JvmField
    var userToggled = false

    private var orientationListener: CloudOrientationListener? = null

    override fun onReleaseResources() {
        // Any throwable is logged and swallowed, so if disable throws, the player is not released.
        try {
            orientationListener?.disable()
            orientationListener = null
            playerController?.release()
        } catch (e: Throwable) {
            AppLog.logError("Utils.runSafety", e)
        }
    }

    override fun initViews() {
        val intent = intent
        // Null when the extra is absent; the isNullOrEmpty check below covers that.
        val frameUrls = intent?.getStringArrayListExtra("frame_images")

        try {
            playerController = CloudVideoPlayer(this).apply {
                listener = this@VideoCloudActivity
            }
            // A view can have only one parent, so the root view is first detached from its old
            // parent; index 0 places it beneath the container's other children.
            binding.container.let { container ->
                playerController?.rootView?.let { controllerView ->
                    playerController?.rootGroup = container
                    (controllerView.parent as ViewGroup?)?.removeView(playerController?.rootView)
                    playerController?.rootGroup?.addView(playerController?.rootView, 0)
                }
            }
        } catch (e: Throwable) {
            AppLog.logError("Utils.runSafety", e)
        }

        playerController?.apply {
            // Inside apply, this.frameUrls is the player's list and the bare frameUrls is the
            // local intent value, because a local variable wins over a receiver member. Both
            // player lists are cleared first, so a repeated initViews does not append duplicates.
            this.frameUrls.clear()
            frameBitmaps.clear()
            if (!frameUrls.isNullOrEmpty()) {
                this.frameUrls.addAll(frameUrls)
            }
            if (this.frameUrls.isNotEmpty()) {
                try {
                    // rootGroup is non-null only if reparenting succeeded. Frames are loaded with
                    // the surface and controls hidden and the loading view showing.
                    if (rootGroup != null) {
                        setSurfaceVisible(false)
                        controlView?.visibility = View.GONE
                        loadingView?.visibility = View.VISIBLE
                        loadFrames()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A launch that is already landscape starts with isFullscreen true.
        isFullscreen = resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        orientationListener = CloudOrientationListener(this).also { it.enable() }
    }

    fun setFullscreen(isFullscreen: Boolean) {
        // Entering fullscreen shows the surface only when rootGroup is attached, but leaving
        // always hides it. Both paths swap the button icon and post ControlsRunnable(this, 0) 100
        // ms later.
        playerController?.apply {
            if (isFullscreen) {
                if (rootGroup != null) {
                    setSurfaceVisible(true)
                    isReady = true
                    fullScreenButton?.setImageResource(R.mipmap.icon_video_no_fullscreen)
                }
            } else {
                setSurfaceVisible(false)
                isReady = false
                fullScreenButton?.setImageResource(R.mipmap.icon_video_fullscreen)
            }
            controlHandler?.postDelayed(ControlsRunnable(this, 0), 100)
        }
    }

    override fun createBinding(inflater: LayoutInflater): CloudVideoBinding {
        val view = inflater.inflate(R.layout.video_activity_cloud_player, null, false)
        val containerId = R.id.video_cloud_player_container
        // Throws with the resource name of the missing container instead of returning a binding
        // that holds a null.
        val container = ViewBindings.findChildViewById<View>(view, containerId) as RelativeLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(containerId)
            )
        return CloudVideoBinding(view as FrameLayout, container)
    }

    override fun onBackClick() {
        ActivityNavigator.finishActivity(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onFullscreenClick() {
        // Example: in portrait, a click locks landscape, sets isFullscreen true and
        // autoEnterFullscreen false; a second click locks portrait and clears autoExitFullscreen.
        userToggled = true
        if (!isFullscreen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setFullscreen(true)
            isFullscreen = true
            autoEnterFullscreen = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setFullscreen(false)
            isFullscreen = false
            autoExitFullscreen = false
        }
    }

    override fun onPause() {
        super.onPause()
        playerController?.pause()
    }

    override fun onResume() {
        super.onResume()
        playerController?.play()
    }
}
