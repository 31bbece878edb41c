/*
 * Shows a weather background as a Lottie animation over a color gradient, with a static condition
 * image as fallback. The order is bindBackground, updateSize, then loadBackground. updateSize
 * stores the measured size and creates hidden Lottie and image children, but only for background
 * type 1. loadBackground picks the day or night URL and color string, then builds a callback whose
 * three methods rescale the animation, show the Lottie view, or show the fallback image. It shows
 * them directly or fades in through FadeAnimationListener. updateLottieScale fits the composition
 * to the stored size.
 */
package com.galvovik.weather.module.synopticbg.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.umeng.analytics.MobclickAgent

import app.core.DataManager
import app.log.AppLog
import app.network.WeatherWidgetUtils
import util.ResourceUtils
import date.DateUtils
import app.home.background.LottieFailureWrapper
import app.home.background.LottieSuccessWrapper
import background.BackgroundLoadCallback
import weather.background.DynamicBackgroundAnimListener
import weather.background.GradientBarDrawable
import background.LottieLoader

import com.airbnb.lottie.LottieCompositionFactory
import com.dordenia.common.utils.Utils

class DynamicBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SynopticBackground(context, attrs, defStyleAttr) {

    /**
     * Null until updateSize has run for a type 1 background. FadeAnimationListener reads it, hence
     * internal.
     */
    internal var lottieView: LottieRefactorView? = null
    private var imageView: ImageView? = null

    /**
     * Set by updateSize. A value of 0 means the size is unknown, and both scaling paths then fall
     * back to FIT_END.
     */
    private var measureWidth = 0
    private var measureHeight = 0

    /**
     * Rebuilt on each loadBackground from the day or night color string. Null when there is no
     * string or parsing fails.
     */
    private var colorGradient: GradientBarDrawable? = null

    override fun updateSize(measureWidth: Int, measureHeight: Int) {
        val backgroundData = mBackgroundData ?: return
        // Other types get no children, so lottieView stays null and loadBackground takes its error
        // path.
        if (backgroundData.type != 1) {
            return
        }
        this.measureWidth = measureWidth
        this.measureHeight = measureHeight

        // Lottie view
        val lottieView = LottieRefactorView(context)
        // Both children start hidden, and the load callbacks decide which one becomes visible.
        lottieView.visibility = View.GONE
        this.lottieView = lottieView
        // No composition is set yet, so the width is 0 and this sets FIT_END. onLottieLoaded calls
        // it again once a composition exists.
        updateLottieScale()
        var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Bottom gravity matches the bottom alignment that FIT_END gives.
        layoutParams.gravity = Gravity.BOTTOM
        addView(lottieView, layoutParams)

        // Image view
        val imageView = ImageView(context)
        imageView.visibility = View.GONE
        this.imageView = imageView
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.BOTTOM
        addView(imageView, layoutParams)
    }

    override fun play() {
        lottieView?.playAnimation()
    }

    override fun pause() {
        lottieView?.pauseAnimation()
    }

    override fun hide() {
        if (lottieView == null) {
            return
        }

        // hide lottie view
        val hideAnim = AlphaAnimation(1.0f, 0.0f)
        hideAnim.duration = 500L
        hideAnim.interpolator = LinearInterpolator()
        hideAnim.setAnimationListener(DynamicBackgroundAnimListener(this))
        startAnimation(hideAnim)
    }

    override fun loadBackground(isAnimate: Boolean, listener: SynopticBackground.BackgroundListener?) {
        val lottieView = lottieView
        if (lottieView == null) {
            // With no children, the view only gets the weather-code gradient and reports onError
            // instead of onReady.
            setBackground(WeatherWidgetUtils.getWeatherGradientDrawable(mBackgroundData?.code))
            listener?.onError()
            return
        }
        // Day or night is decided once, at load time. The URL and the colors both follow that one
        // choice.
        val isDaylight = DateUtils.isDayTime()
        val descUrl = if (isDaylight) mBackgroundAnimate?.dayAnimUrl else mBackgroundAnimate?.nightAnimUrl
        val gradientColor = if (isDaylight) mBackgroundAnimate?.colorDay else mBackgroundAnimate?.colorNight
        colorGradient = gradientColor?.let { color ->
            try {
                // For example, "#112233-#445566" splits into two colors and gives a two-color
                // GradientBarDrawable. If any part fails Color.parseColor, the exception is caught
                // and the result is null, so the weather-code gradient is used instead.
                val colorsStr = color.split("-")
                if (colorsStr.isEmpty()) {
                    null
                } else {
                    val colors = ArrayList<Int>()
                    for (colorStr in colorsStr) {
                        val codeValue = Color.parseColor(colorStr)
                        colors.add(codeValue)
                    }
                    GradientBarDrawable(colors)
                }
            } catch (error: Throwable) {
                null
            }
        }

        val lottieCallback = object : BackgroundLoadCallback {
            override fun onLottieLoaded() {
                updateLottieScale()
            }

            override fun onLoadFailed() {
                // Failure still reports onReady, because the fallback image is shown instead.
                // onError is only sent when there are no children.
                listener?.onReady()

                val lottieV = this@DynamicBackground.lottieView
                lottieV?.visibility = View.GONE

                // Becomes true only when the condition drawable has a positive size and the view
                // size is known. Only in that case is the drawable set on the image view.
                var handle = false
                imageView?.let { iV ->
                    val localCode = mBackgroundData?.code
                    val localDrawable = ResourceUtils.getDrawable(WeatherWidgetUtils.getConditionIconRes(localCode))
                    val drawableWidth = localDrawable?.intrinsicWidth ?: 0
                    val drawableHeight = localDrawable?.intrinsicHeight ?: 0
                    if (drawableWidth <= 0 || drawableHeight <= 0) {
                        iV.scaleType = ImageView.ScaleType.FIT_END
                    } else {
                        AppLog.errorTag("DynamicBackground", "i measureWidth=$measureWidth, measureHeight=$measureHeight")
                        if (measureWidth <= 0 || measureHeight <= 0) {
                            iV.scaleType = ImageView.ScaleType.FIT_END
                        } else {
                            // Example: for a 1080x1920 view (0.5625) and a 500x1000 image (0.5),
                            // the view is relatively wider. distScale is 2.16, the scaled height
                            // is 2160, and dy is 120. destRect is then (0, -120, 1080, 2040): the
                            // image fills the width and is cropped by 120 px at top and bottom. A
                            // wider image takes the FIT_END branch instead.
                            val ratioView = measureWidth.toFloat() / measureHeight
                            val ratioImage = drawableWidth.toFloat() / drawableHeight
                            AppLog.errorTag("DynamicBackground", "i ratioView=$ratioView, ratioImage=$ratioImage")
                            if (ratioView <= ratioImage) {
                                // 背景默认底部对齐
                                iV.scaleType = ImageView.ScaleType.FIT_END
                            } else {
                                iV.scaleType = ImageView.ScaleType.MATRIX
                                val srcRect = RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
                                val distScale = measureWidth.toFloat() / drawableWidth.toFloat()
                                val dx = 0f
                                val dy = Math.abs(measureHeight - drawableHeight * distScale) / 2f
                                val destRect = RectF(dx, -dy, dx + measureWidth, measureHeight.toFloat() + dy)
                                val imageMatrix = Matrix()
                                imageMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.FILL)
                                iV.imageMatrix = imageMatrix
                            }

                            iV.setImageDrawable(localDrawable)
                            handle = true
                        }
                    }
                }

                // The fade-in uses isDynamic false, so the image view and the weather-code
                // gradient are applied when the animation starts.
                if (isAnimate) {
                    animateBackground(false)
                } else {

                    // The gradient is used only when the image was set. Otherwise the loading
                    // placeholder drawable fills the frame.
                    if (handle) {
                        setBackground(WeatherWidgetUtils.getWeatherGradientDrawable(mBackgroundData?.code))
                    } else {
                        setBackgroundResource(R.drawable.image_loading_default)
                    }
                    alpha = 1.0f

                    imageView?.visibility = View.VISIBLE
                }

                // statistics event
                try {
                    if (DataManager.isDebug) {
                        AppLog.debug("StatisticsManager", "onEvent->index_bj_qqsb, sub=null")
                    }
                    val applicationContext = DataManager.application.applicationContext
                    StatService.onEvent(applicationContext, "index_bj_qqsb", null)
                    MobclickAgent.onEvent(applicationContext, "index_bj_qqsb")
                } catch (error: Throwable) {
                }
            }

            override fun onImageLoaded() {
                // Reports onReady and shows the Lottie view over the parsed gradient, or over the
                // weather-code gradient if parsing failed.
                listener?.onReady()

                val setColor = {
                    colorGradient?.let {
                        setBackground(colorGradient)
                    } ?: kotlin.run {
                        setBackground(WeatherWidgetUtils.getWeatherGradientDrawable(mBackgroundData?.code))
                    }
                }
                // The fade-in uses isDynamic true, so the Lottie view and the parsed gradient are
                // applied when the animation starts.
                if (isAnimate) {
                    animateBackground(true)
                } else {
                    setColor()

                    alpha = 1.0f

                    this@DynamicBackground.lottieView?.visibility = View.VISIBLE
                    imageView?.visibility = View.GONE
                }
            }
        }

        // A null or empty URL skips loading and runs the fallback synchronously, inside
        // loadBackground.
        if (descUrl.isNullOrEmpty()) {
            lottieCallback.onLoadFailed()
        } else {
            val lottieLoader = LottieLoader(lottieCallback, lottieView)
            try {
                // HTTP URLs are fetched with LottieCompositionFactory.fromUrl, and the success and
                // failure wrappers forward to lottieLoader. Any other string, or a throw while
                // starting the fetch, hands lottieLoader a null composition.
                if ((Utils.isHttpUrl(descUrl))) {
                    val task = LottieCompositionFactory
                        .fromUrl(DataManager.application.applicationContext, descUrl)
                    task.addListener(LottieSuccessWrapper(lottieLoader))
                    task.addFailureListener(LottieFailureWrapper(lottieLoader))
                } else {
                    lottieLoader.load(null)
                }
            } catch (t: Throwable) {
                lottieLoader.load(null)
            }
        }
    }

    fun animateBackground(isDynamic: Boolean) {
        // Fades the whole frame in over 500 ms. FadeAnimationListener applies the visible child
        // and the background as the fade starts, so nothing shows before it.
        val showAnim = AlphaAnimation(0.0f, 1.0f)
        showAnim.duration = 500L
        showAnim.interpolator = LinearInterpolator()
        showAnim.setAnimationListener(FadeAnimationListener(isDynamic, this))
        startAnimation(showAnim)
    }

    fun updateLottieScale() {
        // Falls back to FIT_END when there is no data, when the composition size is 0 (no
        // composition or no bounds), or when the view size is unknown.
        val lottieView = lottieView ?: return
        mBackgroundData ?: run {
            lottieView.scaleType = ImageView.ScaleType.FIT_END
            return
        }

        val imageWidth = lottieView?.getLottieWidth() ?: 0
        val imageHeight = lottieView?.getLottieHeight() ?: 0

        AppLog.errorTag("DynamicBackground", "imageWidth=$imageWidth, imageHeight=$imageHeight")
        if (imageWidth <= 0 || imageHeight <= 0) {
            lottieView.scaleType = ImageView.ScaleType.FIT_END
            return
        }

        AppLog.errorTag("DynamicBackground", "measureWidth=$measureWidth, measureHeight=$measureHeight")
        if (measureWidth <= 0 || measureHeight <= 0) {
            lottieView.scaleType = ImageView.ScaleType.FIT_END
            return
        }

        val ratioView = measureWidth.toFloat() / measureHeight
        val ratioImage = imageWidth.toFloat() / imageHeight
        AppLog.errorTag("DynamicBackground", "ratioView=$ratioView, ratioImage=$ratioImage")
        // Example: for a 1080x1920 view (0.5625) and a 360x800 composition (0.45), the matrix
        // branch runs. scale is 3.0, the scaled height is 2400, and dy is -240, so the animation
        // fills the width and is shifted up by 240 px.
        if (ratioView <= ratioImage) {

            // 背景默认底部对齐
            lottieView.scaleType = ImageView.ScaleType.FIT_END
        } else {
            lottieView.scaleType = ImageView.ScaleType.MATRIX
            val scale = measureWidth.toFloat() / imageWidth
            val dx = 0f
            val dy = (measureHeight - scale * imageHeight) / 2f
            AppLog.errorTag("DynamicBackground", "scale=$scale, dx=$dx, dy=$dy")
            // Size comes from setScale, while the matrix only translates, so the two together
            // place the composition.
            lottieView.setScale(scale)
            val imageMatrix = Matrix()
            imageMatrix.setTranslate(dx, dy)
            lottieView.imageMatrix = imageMatrix
        }
    }

    /**
     * A nested class holding the view explicitly, so it can set the view's background and child
     * visibility when a fade starts.
     */
    class FadeAnimationListener(private val isDynamic: Boolean, private val background: DynamicBackground)
        : SynopticBackground.EmptyAnimationListener() {

        override fun onAnimationStart(animation: Animation) {
            // The parsed gradient is used only for the dynamic case. In the static case, or when
            // colorGradient is null, the weather-code gradient is used.
            background.colorGradient?.takeIf { isDynamic }?.apply {
                background.setBackground(this)
            } ?: kotlin.run {
                background.setBackground(
                    WeatherWidgetUtils.getWeatherGradientDrawable(background.mBackgroundData?.code))
            }

            if (isDynamic) {
                background.lottieView?.visibility = View.VISIBLE
                background.imageView?.visibility = View.GONE
            } else {
                background.lottieView?.visibility = View.GONE
                background.imageView?.visibility = View.VISIBLE
            }
        }
    }
}
