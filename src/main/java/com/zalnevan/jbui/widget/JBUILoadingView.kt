/*
 * Shows a spinner of twelve spokes whose brightness rises around the circle, with the whole wheel
 * turning in 30-degree steps. A repeating linear ValueAnimator counts the integers 0 to 11 over
 * the configured duration. The view, acting as its own update listener, stores each count in angle
 * and redraws, and onDraw turns that count into a canvas rotation. The animator starts when the
 * view is attached or becomes visible. It is cancelled, with its listeners removed, when the view
 * is detached or hidden.
 */
package com.zalnevan.jbui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.PaintHelpers
import com.zalnevan.jbui.R
import util.ResourceUtils

class JBUILoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    /**
     * Current step from the animator, from 0 to 11.
     */
    private var angle = 0
    private var loadingSize: Int = ResourceUtils.dpToPx(20).toInt()
    private var loadingColor: Int = Color.parseColor("#858C96")
    /**
     * Milliseconds for one pass through all steps, which is one full turn of the wheel.
     */
    private var duration: Int = 1000

    private val paint = PaintHelpers.newPaint(true).apply { strokeCap = Paint.Cap.ROUND }
    private var animator: ValueAnimator

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.JBUILoadingView, defStyleAttr, 0)
        loadingSize = a.getDimensionPixelSize(R.styleable.JBUILoadingView_jbui_loading_size, loadingSize)
        loadingColor = a.getColor(R.styleable.JBUILoadingView_android_color, loadingColor)
        duration = a.getInt(R.styleable.JBUILoadingView_jbui_duration_per_circle, duration)
        a.recycle()
        paint.color = loadingColor

        // Integer values 0..DURATION_PER_STEP, linear and restarting, so the step advances at an
        // even rate and wraps back to 0.
        animator = ValueAnimator.ofInt(0, DURATION_PER_STEP).apply {
            this.duration = this@JBUILoadingView.duration.toLong()
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    fun stopAnimation() {
        // Only a running animator is torn down. Because the listeners are cleared here, both start
        // paths add this view again before calling start.
        if (animator.isRunning) {
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.cancel()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value arrives as an Any, so only Int values are applied.
        val angle = animation?.animatedValue ?: return
        if (angle is Int) {
            this.angle = angle
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRunning check stops this view from being registered twice when the attach and
        // visibility callbacks both fire.
        if (!animator.isRunning) {
            animator.addUpdateListener(this)
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        canvas.save()
        // Each step adds 30 degrees. For example, angle 3 rotates the whole spinner 90 degrees
        // about its center.
        val rotateDegree = 30.0f * angle
        // Spokes are 1/12 of the size thick and 1/6 of it long. For a 60px view that is 5px wide
        // and 10px long.
        val strokeWidth = loadingSize / STEP.toFloat()
        val length = loadingSize / 6.0f
        paint.strokeWidth = strokeWidth
        canvas.rotate(rotateDegree, 0.5f * loadingSize, 0.5f * loadingSize)
        canvas.translate(0.5f * loadingSize, 0.5f * loadingSize)
        // Each spoke is rotated a further 30 degrees and moved out to the edge (half the size
        // minus half the stroke). It is drawn toward the center, then moved back so the next
        // rotation pivots on the center again.
        for (step in 0 until STEP) {
            canvas.rotate(30.0f)
            // Alpha rises from 255*1/12 = 21 for the first spoke to 255 for the last, which gives
            // the fading tail.
            paint.alpha = (255.0f * (step + 1) / STEP).toInt()
            canvas.translate(0.0f, -0.5f * loadingSize + 0.5f * strokeWidth)
            canvas.drawLine(0.0f, 0.0f, 0.0f, length, paint)
            canvas.translate(0.0f, 0.5f * loadingSize - 0.5f * strokeWidth)
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, and the view is always a loadingSize square.
        setMeasuredDimension(loadingSize, loadingSize)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            if (!animator.isRunning) {
                animator.addUpdateListener(this)
                animator.start()
            }
        } else {
            stopAnimation()
        }
    }

    fun setLoadingColor(color: Int) {
        loadingColor = color
        paint.color = color
        invalidate()
    }

    fun setLoadingSize(size: Int) {
        loadingSize = size
        // A new size changes the measured square, so a relayout is requested. onDraw reads
        // loadingSize directly.
        requestLayout()
    }

    companion object {
        private const val STEP = 12
        /**
         * Top value of the animator, one less than STEP, so the values 0..11 index the twelve
         * spoke positions.
         */
        private const val DURATION_PER_STEP = STEP - 1
    }
}
