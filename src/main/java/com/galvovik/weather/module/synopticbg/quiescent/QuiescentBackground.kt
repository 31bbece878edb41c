/*
 * Shows a static weather background. updateSize adds a hidden, bottom-aligned ImageView, and
 * loadBackground then fills it with the condition icon for mBackgroundData's code, fits it to the
 * stored view size and puts a gradient or a fixed resource behind it. Until updateSize has run for
 * data of type 0, loadBackground only reports onError. play and pause do nothing; hide and
 * loadBackground change visibility with 500 ms linear alpha animations whose listeners are given
 * this view.
 */
package com.galvovik.weather.module.synopticbg.quiescent

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.AppLog
import app.network.WeatherWidgetUtils
import util.ResourceUtils
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.SynopticBackground.BackgroundListener
import kotlin.math.abs
import renbezo.QuiescentAnimationEndListener
import renbezo.QuiescentAnimationStartListener

class QuiescentBackground @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SynopticBackground(
    context,
    attributeSet,
    defStyleAttr
) {

    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0
    /**
     * Created GONE by updateSize; a null here is what makes loadBackground report an error.
     */
    internal var imageView: ImageView? = null

    fun getImageView(): ImageView? {
        return imageView
    }

    /**
     * Acts only when mBackgroundData is present with type 0; a null mBackgroundData or any other
     * type leaves the size and the children untouched. Each call that passes stores the size and
     * adds a new ImageView that fills this layout, replacing the reference held in imageView.
     */
    override fun updateSize(width: Int, height: Int) {
        if (mBackgroundData?.type != 0) {
            return
        }
        this.measuredWidth = width
        this.measuredHeight = height

        val imageView = ImageView(context)
        imageView.visibility = View.GONE
        this.imageView = imageView

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.BOTTOM
        addView(imageView, params)
    }

    override fun play() {
        // No-op
    }

    override fun pause() {
        // No-op
    }

    /**
     * Fades the whole background from opaque to transparent over 500 ms; the end listener is given
     * this view so it can act once the fade finishes.
     */
    override fun hide() {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 500
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.setAnimationListener(QuiescentAnimationEndListener(this))
        startAnimation(alphaAnimation)
    }

    override fun loadBackground(isFadeInAnimation: Boolean, listener: BackgroundListener?) {
        val imageView = this.imageView
        if (imageView == null) {
            listener?.onError()
            return
        }

        // Set whenever the icon and the view both have positive sizes, in either aspect branch; it
        // chooses between the gradient and the fixed resource below.
        var isMatrixLoaded = false
        if (imageView != null) {
            val drawable = ResourceUtils.getDrawable(
                WeatherWidgetUtils.getConditionIconRes(
                    mBackgroundData?.code
                )
            )
            val imgWidth = drawable?.intrinsicWidth ?: 0
            val imgHeight = drawable?.intrinsicHeight ?: 0
            if (imgWidth > 0 && imgHeight > 0) {
                val measureWidth = measuredWidth
                val measureHeight = measuredHeight
                AppLog.errorTag(
                    "QuiescentBackground",
                    "measureWidth=$measureWidth, measureHeight=$measureHeight"
                )
                if (measureWidth > 0 && measureHeight > 0) {
                    isMatrixLoaded = true
                    val ratioView = measureWidth.toFloat() / measureHeight.toFloat()
                    val ratioBitmap = imgWidth.toFloat() / imgHeight.toFloat()
                    AppLog.errorTag(
                        "QuiescentBackground",
                        "ratioView=$ratioView, ratioImage=$ratioBitmap"
                    )

                    // The view is proportionally wider than the icon, so scaling to its width
                    // makes the icon taller than the view, and the matrix crops equal amounts from
                    // the top and the bottom. E.g. a 1080x1200 view (0.9) and a 400x600 icon
                    // (0.667) give scale 2.7, a scaled height of 1620 and halfDiffHeight 210, so
                    // the target rect runs from -210 to 1410 and FILL maps the icon without
                    // distortion.
                    if (ratioView > ratioBitmap) {
                        // Scale the image to the view width and center it vertically
                        imageView.scaleType = ImageView.ScaleType.MATRIX
                        val scale = measureWidth.toFloat() / imgWidth.toFloat()

                        val bitmapRect = RectF(
                            0f,
                            0f,
                            imgWidth.toFloat(),
                            imgHeight.toFloat()
                        )
                        val halfDiffHeight =
                            abs(measureHeight - imgHeight * scale) / 2f
                        AppLog.errorTag(
                            "QuiescentBackground",
                            "halfDiffHeight=$halfDiffHeight, scale=$scale"
                        )
                        val viewRect = RectF(
                            0f,
                            0f - halfDiffHeight,
                            measureWidth.toFloat(),
                            (measureHeight + halfDiffHeight)
                        )
                        val matrix = Matrix()
                        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.FILL)
                        imageView.imageMatrix = matrix
                    } else {
                        // The icon is at least as wide in proportion as the view, so FIT_END keeps
                        // its aspect and aligns it to the bottom end.
                        imageView.scaleType = ImageView.ScaleType.FIT_END
                    }
                    imageView.setImageDrawable(drawable)
                } else {
                    imageView.scaleType = ImageView.ScaleType.FIT_END
                }
            } else {
                imageView.scaleType = ImageView.ScaleType.FIT_END
            }
        }

        // A gradient chosen by the weather code when the icon was fitted, otherwise a fixed
        // background resource.
        if (isMatrixLoaded) {
            background = WeatherWidgetUtils.getWeatherGradientDrawable(mBackgroundData?.code)
        } else {
            setBackgroundResource(2131165284)
        }
        // onReady fires before any fade-in starts, so the view may not be visible yet.
        listener?.onReady()

        // With fade-in, the background goes from transparent to opaque over 500 ms; without it,
        // alpha and the ImageView (left GONE by updateSize) become visible at once.
        if (isFadeInAnimation) {
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 500
            alphaAnimation.interpolator = LinearInterpolator()
            alphaAnimation.setAnimationListener(QuiescentAnimationStartListener(this))
            startAnimation(alphaAnimation)
        } else {
            alpha = 1f
            this.imageView?.visibility = View.VISIBLE
        }
    }
}
