/*
 * Shows a preview of a bitmap handed over through a static companion field, and lets the user send
 * it to WeChat friends or moments or save it to the gallery. initViews reads shareBitmap, builds a
 * downscaled preview for the image view and a JPEG-recompressed thumbnail kept for later shares.
 * share() sends a white-backed, scaled copy of the full bitmap with that thumbnail attached. Share
 * results, the dismiss callback and the back key all close the screen through finishWithAnimation.
 * The caller must set shareBitmap before the activity starts, and onReleaseResources recycles it
 * together with the preview.
 */
package com.galvovik.weather.module.share

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.amap.api.mapcore.util.PlatformHelpers
import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.module.share.widget.ShareWeatherView
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.dordenia.common.app.KiiBaseActivity
import app.core.DataManager
import databinding.ActivityShareImageBinding
import app.log.AppLog
import navigation.ActivityNavigator
import app.permission.PermissionRequester
import util.ResourceUtils
import share.ShareActionCallback
import app.share.ShareActionHandler
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import app.reflect.AppHelpers

class ShareImageActivity : KiiBaseActivity<ActivityShareImageBinding>() {

    companion object {
        /**
         * Static state shared by every instance and read by initViews, share and the save path; if
         * it is null or recycled when initViews runs, the screen closes at once.
         */
        var shareBitmap: Bitmap? = null
    }

    /**
     * Preview sized to fit the view box; it is the very same object as shareBitmap when no
     * shrinking was needed.
     */
    private var scaledBitmap: Bitmap? = null
    /**
     * Either the re-encoded JPEG decode from initViews or shareBitmap itself; a null here makes
     * share() use shareBitmap as the thumbnail.
     */
    private var thumbBitmap: Bitmap? = null

    /**
     * One listener instance serves every share, so all outcomes reach the same close logic.
     */
    private val shareListener = ShareListener()

    private val ui get() = binding

    /**
     * Used only when storage permission is already held; it turns the saved path into a success or
     * failure toast.
     */
    val permissionCallback = PermissionCallback()

    /**
     * Each recycle has its own try, so a throw while recycling shareBitmap still lets scaledBitmap
     * be recycled.
     */
    override fun onReleaseResources() {
        try {
            shareBitmap?.let {
                try {
                    it.recycle()
                } catch (t: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", t)
                }
            }
            scaledBitmap?.let {
                try {
                    it.recycle()
                } catch (t: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", t)
                }
            }
        } catch (t: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", t)
        }
    }

    override fun initViews() {
        try {
            // Same enter/exit pair that finishWithAnimation applies when leaving.
            this.overridePendingTransition(R.anim.anim_near_enter, R.anim.anim_near_exit)
        } catch (t: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", t)
        }

        ui.shareWeatherView.setOnShareViewClickListener(object : ShareWeatherView.OnShareViewClickListener {
            override fun onShareTypeClick(type: ShareWeatherView.ShareType?) {
                // A null type is ignored.
                type ?: return
                when (type) {
                    ShareWeatherView.ShareType.WECHAT -> {
                        onStatisticsEvent("share_index_wxfriends_dj")
                        share(SHARE_MEDIA.WEIXIN)
                    }
                    ShareWeatherView.ShareType.WECHAT_MOMENTS -> {
                        onStatisticsEvent("share_index_pyq_dj")
                        share(SHARE_MEDIA.WEIXIN_CIRCLE)
                    }
                    ShareWeatherView.ShareType.SAVE_IMAGE -> {
                        onStatisticsEvent("share_index_save_dj")
                        // Without the permission, the save is handed to ShareActionHandler through
                        // the permission request, so PermissionCallback plays no part on that
                        // path.
                        if (PermissionRequester.hasPermissions(this@ShareImageActivity, PermissionRequester.storagePermissions)) {
                            // save the shared image.
                            PlatformHelpers.screenshots.saveToGallery(this@ShareImageActivity,
                                    shareBitmap,
                                    permissionCallback)
                        } else {
                            // request storage permission and save shared
                            PermissionRequester.requestPermissions(this@ShareImageActivity,
                                    PermissionRequester.storagePermissions,
                                    ShareActionHandler(this@ShareImageActivity))
                        }
                    }
                }
            }

            override fun onShareDismiss() {
                finishWithAnimation()
            }
        })

        try {
            val tempShareBitmap = shareBitmap
            // Nothing to show or share, so the screen closes; the thumbnail block below then skips
            // itself by the same null/recycled check.
            if (tempShareBitmap == null || tempShareBitmap.isRecycled) {
                finishWithAnimation()
            } else {
                // Guarded so the preview is built at most once per instance.
                if (scaledBitmap == null) {
                    // The preview box is three quarters of each AppHelpers value, with T(170F) taken from
                    // the height first. With a box of 810x1200 and a 1080x2400 bitmap, the width
                    // scale is 0.75 and the height scale is 0.5. The smaller one, 0.5, wins,
                    // giving 540x1200.
                    val maxWidth = AppHelpers.getScreenWidth() * 3 / 4
                    val maxHeight = ((AppHelpers.getScreenHeight() - AppHelpers.dpToPx(170F)) * 3 / 4).toInt();
                    val originWidth = tempShareBitmap.width
                    val originHeight = tempShareBitmap.height
                    scaledBitmap = if (originWidth > 0 && originHeight > 0) {
                        try {
                            val matrix = Matrix()
                            // Width fit ratio; heightScale replaces it when it is smaller or
                            // equal, so the result fits both limits and keeps the aspect ratio.
                            var scale = maxWidth / originWidth.toFloat()
                            val heightScale = maxHeight / originHeight.toFloat()
                            if (scale >= heightScale) {
                                scale = heightScale
                            }

                            // A ratio of 1 or more means the bitmap already fits; it is never
                            // enlarged.
                            if (scale >= 1.0f) {
                                // already fits, keep the original bitmap
                                tempShareBitmap
                            } else {
                                matrix.postScale(scale, scale)
                                // Full-size source with the scale matrix; the final true turns on
                                // filtering for a smoother shrink.
                                Bitmap.createBitmap(tempShareBitmap,
                                        0,
                                        0,
                                        originWidth,
                                        originHeight,
                                        matrix,
                                        true)
                            }
                        } catch (t: Throwable) {
                            // A failed scale leaves scaledBitmap null, so no preview is set.
                            null
                        }
                    } else {
                        // A zero-sized bitmap also gets no preview.
                        null
                    }
                }

                scaledBitmap?.let { ui.shareImageView.setImageBitmap(it) }
            }
        } catch (t: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", t)
        }

        // Runs apart from the preview block, so a preview failure still yields a thumbnail.
        val sourceBitmap = shareBitmap
        if (sourceBitmap != null && !sourceBitmap.isRecycled) {
            val output = ByteArrayOutputStream()
            // The size of the quality-100 JPEG decides whether a smaller thumbnail is needed; at
            // 32 KB or less, thumbBitmap is shareBitmap itself.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)

            var result: Bitmap? = sourceBitmap;
            try {
                if (output.toByteArray().size / 1024 > 32) {//判断如果图片大于32k，进行压缩
                    // Integer halving gives qualities 50, 25, 12 and then 6, since 12 still passes
                    // the greater-than-10 test, so there are at most four re-encodes and the last
                    // may still exceed 32 KB.
                    var options = 100;
                    while (output.toByteArray().size / 1024 > 32 && options > 10) {  //循环判断如果压缩后图片是否大于32kb,大于继续压缩 但进度压缩到 10 就不进行压缩了
                        output.reset();//清空output
                        options = options * 1 / 2;//每次减半
                        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到output中
                    }
                    AppLog.errorTag("BitmapUtils thumb", "compress file size:${output.toByteArray().size / 1024}")
                    var isBm = ByteArrayInputStream(output.toByteArray());
                    // If decoding yields null, thumbBitmap becomes null and share() falls back to
                    // shareBitmap for the thumbnail.
                    result = BitmapFactory.decodeStream(isBm, null, null);
                }
            } catch (e: Exception) {
                // On an exception, result still holds shareBitmap, so the full image becomes the
                // thumbnail.
                e.printStackTrace();
            }

            thumbBitmap = result
        }
    }

    override fun getStatusBarTargetView(): View? {
        return ui.statusBarView
    }

    /**
     * Closes through the navigator by class instead of finish(), then applies the same transition
     * pair as on entry.
     */
    private fun finishWithAnimation() {
        ActivityNavigator.finishActivity(ShareImageActivity::class.java)
        this.overridePendingTransition(R.anim.anim_near_enter, R.anim.anim_near_exit)
    }

    /**
     * Sends the id to both analytics services; any throw is swallowed, so the share or save that
     * follows always runs.
     */
    private fun onStatisticsEvent(eventId: String) {
        try {
            if (DataManager.isDebug) {
                AppLog.debugTag("StatisticsManager", "onEvent->$eventId, sub=null")
            }
            val applicationContext = DataManager.application.applicationContext
            StatService.onEvent(applicationContext, eventId, null)
            MobclickAgent.onEvent(applicationContext, eventId)
        } catch (t: Throwable) {
            // statistics failures are ignored
        }
    }

    private fun share(targetMedia: SHARE_MEDIA) {
        // both WeChat targets require the WeChat app
        var installed = false
        try {
            // A throw here leaves installed false, so the user gets the disabled toast instead of
            // a share.
            installed = UMShareAPI.get(this@ShareImageActivity).isInstall(this@ShareImageActivity, SHARE_MEDIA.WEIXIN)
        } catch (t: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", t)
        }

        if (!installed) {
            ToastUtils.show(ResourceUtils.getString(R.string.msg_share_disabled))
            return
        }

        // bitmap thumb do not larger then 32k(if lt32k, use origin be captured bitmap)
        // thumb if null then use origin be captured bitmap
        val shareBitmap = shareBitmap
        val thumb = thumbBitmap
        val shareMedia = targetMedia
        val shareListener = shareListener
        if (shareBitmap != null && shareMedia != null) {
            try {
                val finalShareCaptureBitmap = try {
                    // Works on the full shareBitmap, not the preview; if either helper throws, the
                    // raw bitmap is sent, and a null result sends nothing.
                    PlatformHelpers.screenshots.scaleDown(PlatformHelpers.screenshots.onWhite(this@ShareImageActivity, shareBitmap))
                } catch (e: Exception) {
                    shareBitmap
                }

                if (finalShareCaptureBitmap != null) {
                    val umShareBitmap = UMImage(this@ShareImageActivity, finalShareCaptureBitmap)
                    // The main image goes out as PNG, while the thumbnail comes from the
                    // JPEG-derived bitmap.
                    umShareBitmap.compressFormat = Bitmap.CompressFormat.PNG
                    if (thumb != null) {
                        umShareBitmap.setThumb(UMImage(this@ShareImageActivity, thumb))
                    } else {
                        umShareBitmap.setThumb(UMImage(this@ShareImageActivity, shareBitmap))
                    }
                    // The outcome arrives on ShareListener; the activity stays open until then.
                    ShareAction(this@ShareImageActivity)
                            .withMedia(umShareBitmap)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share()
                }
            } catch (t: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", t)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets the share SDK complete its callback flow after control
        // returns from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Skipping super keeps the framework from writing view state into the bundle; the annotation
     * silences the lint check for the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // instance state is intentionally not saved
    }

    /**
     * The menu key is swallowed; back goes through finishWithAnimation so its exit transition
     * matches the other close paths.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> return true
            KeyEvent.KEYCODE_BACK -> {
                finishWithAnimation()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivityShareImageBinding {
        return ActivityShareImageBinding.inflate(inflater)
    }

    /**
     * A non-empty saved path counts as success; a null or empty path, or denied permission, shows
     * the failure toast.
     */
    class PermissionCallback : ShareActionCallback {
        override fun showResult(pathValue: String?) {
            if (pathValue?.isNotEmpty() ?: false) {
                ToastUtils.show(ResourceUtils.getString(R.string.msg_shared_save_success))
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.msg_shared_save_fail))
            }
        }

        override fun showDenied() {
            ToastUtils.show(ResourceUtils.getString(R.string.msg_shared_save_fail))
        }
    }

    /**
     * Inner so it can call this activity's finishWithAnimation; success, cancel and error all
     * close the screen, while onStart only shows a toast.
     */
    private inner class ShareListener : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            finishWithAnimation()
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            finishWithAnimation()
        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            finishWithAnimation()
        }

        override fun onStart(media: SHARE_MEDIA?) {
            ToastUtils.show(ResourceUtils.getString(R.string.msg_sharing_action))
        }
    }
}
