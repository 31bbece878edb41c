/*
 * Draws two circles that slide past each other along the view's horizontal centre line, growing
 * one and shrinking the other, and paints their intersection in a third colour. The constructor
 * takes values from defaults, then optional XML attributes, then range checks, and configures one
 * ValueAnimator whose update and lifecycle listeners are shared helper classes. onDraw reads
 * progress and forward to place and size the circles on every frame. Attaching to a window cancels
 * any running pass and posts an action; detaching cancels the animator.
 */
package com.galvovik.weather.home.news.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.ui.animation.AnimatorUpdateDispatcher
import app.ui.animation.CircleBallAnimatorListener
import com.galvovik.weather.R
import app.contract.ActionRunnable
import kotlin.math.max
import app.reflect.AppHelpers

class CircleBallAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Fallbacks used as starting values and again when an attribute fails the range checks in
     * init; radius, spacing and extraSpace are pixels converted from dp.
     */
    val defaultRadius = AppHelpers.dpToPx(6f)
    val defaultSpacing = AppHelpers.dpToPx(0.8f)
    val defaultMinScale = 0.7f
    val defaultMaxScale = 1.3f
    val defaultDuration = 350
    val defaultStartDelay = 80
    /**
     * Progress fractions that split each pass in onDraw into a scale-up phase, a hold phase and a
     * scale-back phase.
     */
    val defaultLowerThreshold = 0.2f
    val defaultUpperThreshold = 0.8f
    val extraSpace = AppHelpers.dpToPx(1f)

    var radiusStart = 0f
    var radiusEnd = 0f
    var spacing = 0f
    var scaleMin = 0f
    var scaleMax = 0f
    var startColor = 0
    var endColor = 0
    var overlapColor = 0
    var duration = 0
    var startDelay = 0
    var lowerThreshold = 0f
    var upperThreshold = 0f

    /**
     * Distance each circle centre travels in one pass, set once in init from spacing plus both
     * radii.
     */
    var totalWidth = 0f
    /**
     * Pass position read by onDraw: 0 at the start of the cross-over and 1 at its end.
     */
    var progress = 0f
    /**
     * When false, onDraw swaps the radii and paints of the two circles.
     */
    var forward = true
    var running = false
    val startPaint: Paint
    val endPaint: Paint
    val overlapPaint: Paint
    val animator: ValueAnimator
    /**
     * Paths are reused on every frame, so onDraw allocates nothing.
     */
    val startPath = Path()
    val endPath = Path()
    val overlapPath = Path()

    init {
        val startColorDefault = Color.parseColor("#FF4040")
        val endColorDefault = Color.parseColor("#00EEEE")
        val overlapColorDefault = Color.parseColor("#000000")
        radiusStart = defaultRadius
        radiusEnd = defaultRadius
        spacing = defaultSpacing
        scaleMin = defaultMinScale
        scaleMax = defaultMaxScale
        startColor = startColorDefault
        endColor = endColorDefault
        overlapColor = overlapColorDefault
        duration = defaultDuration
        startDelay = defaultStartDelay
        lowerThreshold = defaultLowerThreshold
        upperThreshold = defaultUpperThreshold

        // Paints get the default colours here and are recoloured at the end of init, once
        // attributes have been read.
        startPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = startColor }
        endPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = endColor }
        overlapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = overlapColor }

        animator = ValueAnimator.ofFloat(0f, 1f)
        forward = true

        if (attrs != null) {
            // A failure while reading attributes is swallowed, leaving whatever values had already
            // been assigned.
            try {
                val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleBallAnimView)
                // Indices are attribute positions within R.styleable.CircleBallAnimView
                radiusStart = ta.getDimension(7, radiusStart)
                radiusEnd = ta.getDimension(8, radiusEnd)
                spacing = ta.getDimension(3, spacing)
                scaleMin = ta.getFloat(9, scaleMin)
                scaleMax = ta.getFloat(4, scaleMax)
                startColor = ta.getColor(1, startColor)
                endColor = ta.getColor(2, endColor)
                overlapColor = ta.getColor(5, overlapColor)
                duration = ta.getInt(0, duration)
                startDelay = ta.getInt(6, startDelay)
                lowerThreshold = ta.getFloat(11, lowerThreshold)
                upperThreshold = ta.getFloat(10, upperThreshold)
                ta.recycle()
            } catch (e: Throwable) {
            }
        }

        // The negated comparisons also reject NaN, because every comparison with NaN is false;
        // lowerThreshold must stay within 0..0.5 and upperThreshold within 0.5..1, otherwise the
        // default is restored.
        if (!(radiusStart > 0f)) radiusStart = defaultRadius
        if (!(radiusEnd > 0f)) radiusEnd = defaultRadius
        if (!(spacing >= 0f)) spacing = defaultSpacing
        if (!(scaleMin >= 0f)) scaleMin = defaultMinScale
        if (!(scaleMax >= 0f)) scaleMax = defaultMaxScale
        if (duration <= 0) duration = defaultDuration
        if (startDelay < 0) startDelay = defaultStartDelay
        if (lowerThreshold < 0f || lowerThreshold > 0.5f) lowerThreshold = defaultLowerThreshold
        if (upperThreshold < 0.5f || upperThreshold > 1f) upperThreshold = defaultUpperThreshold

        // With the defaults, 6dp + 6dp + 0.8dp gives 12.8dp, so at progress 0 the unscaled circles
        // sit 0.8dp apart edge to edge.
        totalWidth = spacing + radiusStart + radiusEnd
        startPaint.color = startColor
        endPaint.color = endColor
        overlapPaint.color = overlapColor
        animator.setDuration(duration.toLong())
        // A positive delay gives a single accelerate-decelerate pass; a zero delay instead repeats
        // forever from the start with linear timing. The default of 80 takes the first branch.
        if (startDelay > 0) {
            animator.startDelay = startDelay.toLong()
            animator.interpolator = AccelerateDecelerateInterpolator()
        } else {
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.RESTART
            animator.interpolator = LinearInterpolator()
        }
        animator.addUpdateListener(AnimatorUpdateDispatcher(this, 0))
        animator.addListener(CircleBallAnimatorListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A pass left over from an earlier attachment is cancelled before the action is posted,
        // and the action then runs later on the UI thread.
        if (animator.isRunning) {
            animator.cancel()
        }
        post(ActionRunnable(this, 18))
    }

    override fun onDetachedFromWindow() {
        // The animator is cancelled so it stops driving this view once the view is off screen.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = measuredHeight / 2f
        val startRadius: Float
        val endRadius: Float
        val startPaintToUse: Paint
        val endPaintToUse: Paint
        // Swapping sizes and paints lets the two circles trade roles between passes without
        // changing the position math.
        if (forward) {
            startRadius = radiusStart
            endRadius = radiusEnd
            startPaintToUse = startPaint
            endPaintToUse = endPaint
        } else {
            startRadius = radiusEnd
            endRadius = radiusStart
            startPaintToUse = endPaint
            endPaintToUse = startPaint
        }
        // startX moves left to right across totalWidth and endX moves right to left, so the
        // centres meet in the middle when progress is 0.5.
        val startX = measuredWidth / 2f - totalWidth / 2f + progress * totalWidth
        val endX = measuredWidth / 2f + totalWidth / 2f - progress * totalWidth
        val startRadiusScaled: Float
        val endRadiusScaled: Float
        // With the defaults, progress 0.1 gives t = 0.5, so the start circle is drawn at 1.15
        // times its radius and the end circle at 0.85 times; between 0.2 and 0.8 they hold at 1.3
        // and 0.7.
        if (progress <= lowerThreshold) {
            val t = progress / lowerThreshold
            startRadiusScaled = startRadius * (1f + (scaleMax - 1f) * t)
            endRadiusScaled = endRadius * (1f + (scaleMin - 1f) * t)
        } else if (progress >= upperThreshold) {
            // t falls from 1 at upperThreshold to 0 at progress 1, so both circles are back at
            // their base radius by the end of the pass.
            val t = (progress - 1f) / (upperThreshold - 1f)
            startRadiusScaled = startRadius * (1f + (scaleMax - 1f) * t)
            endRadiusScaled = endRadius * (1f + (scaleMin - 1f) * t)
        } else {
            startRadiusScaled = startRadius * scaleMax
            endRadiusScaled = endRadius * scaleMin
        }
        startPath.reset()
        startPath.addCircle(startX, centerY, startRadiusScaled, Path.Direction.CW)
        endPath.reset()
        endPath.addCircle(endX, centerY, endRadiusScaled, Path.Direction.CW)
        // op replaces overlapPath's contents with the intersection, so it needs no reset; drawing
        // it last paints the overlap over both circles.
        overlapPath.op(startPath, endPath, Path.Op.INTERSECT)
        canvas.drawPath(startPath, startPaintToUse)
        canvas.drawPath(endPath, endPaintToUse)
        canvas.drawPath(overlapPath, overlapPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var wSize = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        var hSize = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        // The largest of the two scales and 1 is used, so the wrap-content size fits the biggest
        // circle at any progress.
        val maxScale = max(max(scaleMin, scaleMax), 1f)
        if (wMode != MeasureSpec.EXACTLY) {
            // With the defaults, (12dp + 12dp) x 1.3 + 0.8dp + 1dp gives 33dp wide, and 12dp x 1.3
            // + 1dp gives 16.6dp high, each truncated to whole pixels.
            wSize = ((radiusStart * 2f + radiusEnd * 2f) * maxScale + spacing + extraSpace).toInt()
        }
        if (hMode != MeasureSpec.EXACTLY) {
            hSize = (max(radiusStart, radiusEnd) * 2f * maxScale + extraSpace).toInt()
        }
        setMeasuredDimension(wSize, hSize)
    }
}
