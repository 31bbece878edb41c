/*
 * Glide target for one animation frame. Each finished load stores its bitmap in frameBitmaps under
 * its index. The load that raises the stored count to frameUrls.size starts playback.
 */
package app.weather.video

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selbera.video.R

/**
 * 帧加载回调：存储 Bitmap 并在所有帧加载完成后初始化动画播放。
 */
class FrameLoadCallback(
    val controller: CloudVideoPlayer,
    val index: Int,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        controller.frameBitmaps.put(index, resource as Bitmap)
        val loadedCount = controller.frameBitmaps.size
        // The count is of stored entries, not callbacks. A repeated index replaces its bitmap
        // without raising the count, and frames may finish in any order. With 3 URLs, playback
        // starts on the third distinct index. An empty URL list never starts.
        if (loadedCount > 0 && loadedCount == controller.frameUrls.size) {
            controller.loadingBar?.visibility = View.INVISIBLE
            controller.showControls()
            controller.seekBar?.progress = 0
            // Max equals the frame count, so the seek bar moves one step per frame. endTimeText
            // shows that same count.
            controller.seekBar?.max = controller.frameUrls.size
            controller.endTimeText?.text = StringBuilder("")
                .append(controller.frameBitmaps.size)
                .toString()
            controller.frameView?.setBitmapArrays(controller.frameBitmaps)
            controller.frameView?.setGapTime(500)
            controller.frameView?.start()
            controller.isPlaying = true
            controller.playButton?.setBackgroundResource(R.mipmap.icon_cloud_pause)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
