/*
 * Draws a flat fill in the first color with a vertical gradient band over it, one screen height
 * tall and ending at the bottom of the bounds. The shader and the band rectangle are built once,
 * on the first draw, from the bounds at that moment, and then reused.
 */
package weather.background

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import app.log.AppLog
import app.reflect.AppHelpers

/**
 * 绘制带渐变色块的背景
 */
class GradientBarDrawable(private val colors: List<Int>) : Drawable() {

    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    /**
     * Read once at construction; the band is this tall whatever the bounds.
     */
    private val gradientHeight = AppHelpers.getScreenHeight().toFloat()
    private val gradientRect = Rect()

    fun updateGradient() {
        if (paint.shader == null && colors.isNotEmpty()) {
            // LinearGradient needs at least two colors, so a single color is doubled into a flat
            // band.
            val colorArray = if (colors.size < 2) {
                intArrayOf(colors[0], colors[0])
            } else {
                colors.toIntArray()
            }
            // With bounds 0,0,1080,2400 and a 2000 px screen, the gradient runs from y 400 to 2400
            // and the rect spans 400 to 2400; bounds shorter than the screen give a negative top.
            val gradient = LinearGradient(0f, bounds.bottom - gradientHeight,
                0f, bounds.bottom.toFloat(),
                colorArray, null, Shader.TileMode.CLAMP)
            paint.shader = gradient

            gradientRect.left = bounds.left
            gradientRect.right = bounds.right
            gradientRect.top = bounds.height() - gradientHeight.toInt()
            gradientRect.bottom = bounds.height()
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            // With no colors nothing is filled and no shader is built, so the rect stays empty and
            // nothing is drawn.
            colors.firstOrNull()?.let {
                canvas.drawColor(it)
            }
            updateGradient()
            canvas.drawRect(gradientRect, paint)
        }catch (e: Throwable){
            AppLog.exceptionTag("Utils.runSafety", e)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Alpha applies only to the band paint; the drawColor fill ignores it.
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // A null filter leaves any earlier filter in place.
        if (colorFilter != null) {
            paint.colorFilter = colorFilter
        }
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
