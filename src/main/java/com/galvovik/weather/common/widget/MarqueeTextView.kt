/*
 * A single-line text view that centers its text when it fits and otherwise scrolls it leftwards in
 * an endless loop. Setting text, color or size goes through refreshText, which stops the
 * animation, updates both paints, remeasures the text and restarts scrolling 50 ms later. The
 * animator then drives scrollOffset, and onDraw paints one or two copies of the text at that
 * offset. Scrolling follows window visibility and stops on detach, and the fading edges show only
 * while the text overflows.
 */
package com.galvovik.weather.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.galvovik.weather.R
import kotlin.math.abs
import kotlin.math.min
import app.reflect.AppHelpers
import app.log.AppLog

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {
    private companion object {
        private const val DEFAULT_OFFSET = 0
    }

    var text: String? = null
        set(value) {
            field = value
            refreshText()
        }

    var textColor: Int = Color.parseColor("#333333")
        set(value) {
            field = value
            refreshText()
        }

    var textSize: Float = AppHelpers.spToPx(14.0f)
        set(value) {
            field = value
            refreshText()
        }

    private val fontPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        textAlign = Paint.Align.LEFT
        color = textColor
        textSize = this@MarqueeTextView.textSize
    }

    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
        color = textColor
        textSize = this@MarqueeTextView.textSize
    }

    /**
     * The value runs to 1.2, but onAnimationUpdate clamps it at 1, so the last sixth of each cycle
     * holds still as a pause between loops.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1.2f).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    var maxWidth: Int = 0
    private val speed = AppHelpers.dpToPx(32.0f)
    private val gap = AppHelpers.dpToPx(20.0f)
    private var textWidth = 0f
    private var scrollDistance = 0f
    private var scrollOffset = 0f
    /**
     * True when the content area between the paddings is narrower than the measured text. Before
     * the first layout measuredWidth is 0, so any non-empty text counts as needing to scroll.
     */
    private val needsScrolling: Boolean
        get() = measuredWidth - paddingLeft - paddingRight < textWidth.toInt()

    private fun refreshText() {
        stopScroll()

        fontPaint.color = textColor
        fontPaint.textSize = textSize
        centerPaint.color = textColor
        centerPaint.textSize = textSize

        // One loop covers the text plus the gap. Example with speed 96 px (32 dp at density 3),
        // text 200 px and gap 60 px: distance 260, duration 260 × 1200 / 96 = 3250 ms, of which
        // about 2708 ms scroll at 96 px per second and about 542 ms pause.
        textWidth = if (text.isNullOrEmpty()) 0f else fontPaint.measureText(text)
        scrollDistance = textWidth + gap
        animator.duration = (scrollDistance * 1200 / speed).toLong()
        scrollOffset = 0f

        this.requestLayout()
        postDelayed({
            startScroll()
        }, 50)
    }

    init {
        if (attrs != null) {
            try {
                context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView).apply {
                    text = getString(1)
                    textColor = getColor(2, textColor)
                    textSize = getDimension(3, textSize)
                    maxWidth = getDimensionPixelOffset(0, maxWidth)
                    recycle()
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }

        this.isHorizontalFadingEdgeEnabled = true

        refreshText()
    }

    fun startScroll() {
        if (needsScrolling && !animator.isRunning) {
            // stopScroll removes every update listener, so the view registers again on each start.
            animator.addUpdateListener(this)
            animator.start()
        } else {
            invalidate()
        }
    }

    private fun stopScroll() {
        if (animator.isRunning) {
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
    }

    override fun getLeftFadingEdgeStrength(): Float {
        if (!needsScrolling) {
            return 0f
        } else {
            // The left edge fades while the first copy still reaches into view. It stops fading
            // once the copy's whole width has passed the left side, during the gap.
            if (abs(scrollOffset + DEFAULT_OFFSET) >= textWidth) {
                return 0f
            } else {
                return 1f
            }
        }
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if (!needsScrolling) 0f else 1f
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = (animation.animatedValue as Float).let {
            if (it > 1f) {
                1f
            } else {
                it
            }
        }
        // At fraction 1 the offset is minus scrollDistance, which puts the second copy exactly
        // where the first one started, so the restart at 0 shows no jump.
        scrollOffset = -scrollDistance * fraction
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScroll()
    }

    override fun onDraw(canvas: Canvas) {
        val c = canvas ?: return

        val centerY = measuredHeight / 2f
        // Centers the ascent-to-descent box vertically. With height 60, ascent -40 and descent 10,
        // the box is 50 high, so baseline = 30 - 25 + 40 = 45.
        val baseline = centerY - fontPaint.run { abs(ascent() - descent()) } / 2f - fontPaint.ascent()

        text?.let {
            if (!needsScrolling) {
                c.drawText(it, measuredWidth / 2f, baseline, centerPaint)
            } else {
                c.drawText(it, scrollOffset + DEFAULT_OFFSET, baseline, fontPaint)

                // The trailing copy, one text width plus the gap behind, is drawn only once it
                // would start inside the view.
                if (scrollOffset + scrollDistance < measuredWidth)
                    c.drawText(it, scrollOffset + scrollDistance + DEFAULT_OFFSET, baseline, fontPaint)
            }
        }
    }

    /**
     * An exact width is kept but capped by maxWidth. Any other mode uses the text width plus
     * padding, limited by the allowed size, with the same cap. A non-exact height becomes one line of text plus vertical
     * padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalWidth = MeasureSpec.getSize(widthMeasureSpec)
        val width = MeasureSpec.getMode(widthMeasureSpec)
        var finalHeight = MeasureSpec.getSize(heightMeasureSpec)
        val height = MeasureSpec.getMode(heightMeasureSpec)

        if (width == MeasureSpec.EXACTLY) {
            if (maxWidth > 0) {
                finalWidth = min(maxWidth, finalWidth)
            }
        } else {
            val textWidth = if (text.isNullOrEmpty()) 0f else fontPaint.measureText(text)
            finalWidth = View.resolveSize(paddingLeft + textWidth.toInt() + paddingRight, widthMeasureSpec)
            if (maxWidth > 0) {
                finalWidth = min(maxWidth, finalWidth)
            }
        }

        if (height != MeasureSpec.EXACTLY) {
            finalHeight = paddingTop + abs(fontPaint.ascent() - fontPaint.descent()).toInt() + paddingBottom
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startScroll()
        } else {
            stopScroll()
        }
    }
}
