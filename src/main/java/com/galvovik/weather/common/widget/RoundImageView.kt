/*
 * An image view that clips its drawing to a rectangle with per-corner radii read from layout
 * attributes. The constructor builds the radii array only when at least one corner is positive.
 * onDraw then clips the canvas to a rounded path sized to the measured bounds before the image is
 * drawn, and with no array it draws as a plain image view.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvovik.weather.R
import app.log.AppLog

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    private var cornerRadii: FloatArray? = null

    init {
        if (attrs != null) {
            try {
                context.obtainStyledAttributes(attrs, R.styleable.RoundImageView).apply {
                    val topLeft = getDimension(1, 0f)
                    val topRight = getDimension(3, 0f)
                    val bottomLeft = getDimension(0, 0f)
                    val bottomRight = getDimension(2, 0f)
                    if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
                        // Path.addRoundRect reads x and y radius pairs clockwise from top-left, so
                        // each corner supplies both values of its pair.
                        cornerRadii = floatArrayOf(
                            topLeft,
                            topLeft,
                            topRight,
                            topRight,
                            bottomRight,
                            bottomRight,
                            bottomLeft,
                            bottomLeft
                        )
                    }
                    recycle()
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val radii = cornerRadii

        radii?.let {
            // A clipping failure is swallowed, and the image is then drawn unclipped.
            runCatching {
                clipPath.reset()
                clipPath.addRoundRect(
                    0f, 0f, measuredWidth.toFloat(),
                    measuredHeight.toFloat(), radii, Path.Direction.CW
                )
                canvas?.clipPath(clipPath)
            }
        }

        super.onDraw(canvas)
    }
}
