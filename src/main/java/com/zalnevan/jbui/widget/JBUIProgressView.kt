/*
 * Draws a progress indicator as either a horizontal rounded bar (shape 0) or a ring (shape 1),
 * with an optional centered label. The init block reads colors, widths, shape, gradient colors and
 * an initial percent from attributes and copies them into three reusable paints. onSizeChanged
 * turns the view size into the background, fill and clip geometry, the gradient shader and the
 * text baseline, and onDraw reuses those cached values on every frame. Progress is an integer
 * where 1000 means full, and assigning it triggers a redraw. Shape, border width, radius and
 * gradient colors have no setters, so they come only from attributes.
 */
package com.zalnevan.jbui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.appcompat.widget.PaintHelpers
import util.ResourceUtils
import com.zalnevan.jbui.R
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.min
import app.reflect.AppHelpers

/**
 * 文件描述： 进度条裁剪
 */
class JBUIProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 中间显示文本
     */
    private var showText: Boolean = true
    /**
     * 形状
     */
    private var shape: Int = DEFAULT_SHAPE

    /**
     * 背景色
     */
    private var backgroundColor: Int = Color.parseColor("#F3F4F5")

    /**
     * 前景边框色
     */
    private var borderColor: Int = 0

    /**
     * 前景边框宽度
     */
    private var borderWidth: Int = 0

    /**
     * 圆角
     */
    private var radius: Int = 0

    /**
     * 画笔颜色
     */
    private var progressColor: Int = 0xFF000000.toInt()

    /**
     * 画笔宽度
     */
    private var progressWidth = ResourceUtils.dpToPx(6).toFloat()

    /**
     * 中间显示文本颜色
     */
    private var textColor = 0xFF000000.toInt()

    /**
     * 中间显示文本大小
     */
    private var textSize = AppHelpers.spToPx(16).toFloat()

    /**
     * 0 度点为 -90
     */
    private var startDegree = -90F

    /**
     * 动画插值器
     */
    private val interpolator = DecelerateInterpolator()

    /**
     * 渐变编码
     */
    private var shader: Shader? = null

    /**
     * 动画时长
     */
    private val duration: Long = 600

    /**
     * 最大进度
     */
    private val maxProgress = 1000

    /**
     * 中间文本格式化
     */
    private var decimalFormat: DecimalFormat = DecimalFormat("0.00%")

    /**
     * 前景背景画笔
     */
    private val backgroundPaint: Paint = PaintHelpers.newPaint(true).also {
        // This paint does double duty as the background fill and the border stroke, so onDraw
        // resets its style, color and width before each use.
        it.strokeCap = Paint.Cap.ROUND
        it.style = Paint.Style.STROKE
        // This is only the default width; init assigns the stroke width again after attributes are
        // read, because these initializers run before the init block.
        it.strokeWidth = progressWidth
        it.color = backgroundColor
    }

    /**
     * 画笔
     */
    private val progressPaint: Paint = PaintHelpers.newPaint(true).also {
        // init replaces this cap from the stroke cap attribute; the cap is only visible on the
        // ring, since the bar fills a rectangle.
        it.strokeCap = Paint.Cap.ROUND
        it.style = Paint.Style.STROKE
        it.strokeWidth = progressWidth
        it.color = progressColor
    }

    /**
     * 文本画笔
     */
    private val textPaint: Paint = PaintHelpers.newPaint(true).also {
        // With center alignment, the x passed to drawText is the middle of the label, so
        // drawCoverText can pass centerX to center it.
        it.color = textColor
        it.style = Paint.Style.FILL
        it.textAlign = Paint.Align.CENTER
        it.textSize = textSize
    }

    /**
     * 背景及边框区域
     */
    private val rectBounds: RectF = RectF()

    /**
     * 进度绘制区域
     */
    private val arcBounds: RectF = RectF()

    /**
     * 裁剪路径
     */
    private val clipPath: Path = Path()

    /**
     * 居中点
     */
    private var centerX = 0F
    /**
     * These are half the view's width and height and include no padding; the ring translates the
     * canvas to this point before drawing its arc.
     */
    private var centerY = 0F

    /**
     * 文本基准线
     */
    private var textBaseline: Float = 0F

    /**
     * 动画更新监听
     */
    private val updateListener =
        ValueAnimator.AnimatorUpdateListener { animation ->
            progress = (animation.animatedValue as Float).toInt()
            invalidate()
        }

    /**
     * 文本
     */
    private var coverText: String? = null

    /**
     * 百分比
     */
    private var percent: Float = 0F

    /**
     * 目标进度
     */
    private var targetProgress: Int = 0

    /**
     * 属性动画
     */
    private var animator: ValueAnimator? = null

    /**
     * 当前进度
     */
    var progress: Int = 0
        set(value) {
            // The value is not clamped: in the bar the fill is cut by the clip path, and in the
            // ring a sweep of 360 degrees or more draws the full circle.
            field = value
            invalidate()
        }

    /**
     * 渐变开启
     */
    private var progressShaderEnable: Boolean = false

    /**
     * 渐变颜色列表
     */
    private var gradientColors: IntArray? = null

    /**
     * 绘制文本
     */
    private fun drawCoverText(canvas: Canvas) {
        // With no custom text, the label is progress divided by 1000, formatted by decimalFormat;
        // with the default "0.00%" pattern, a progress of 375 shows "37.50%".
        if (showText) {
            if (coverText.isNullOrEmpty()) {
                val text = decimalFormat.format(progress / maxProgress.toFloat())
                canvas.drawText(text, centerX, textBaseline, textPaint)
            } else {
                canvas.drawText(coverText.orEmpty(), centerX, textBaseline, textPaint)
            }
        }
    }

    /**
     * 绘制进度
     */
    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // The bar is drawn in this order: background fill, then the clipped progress fill, then
        // the border stroke on top so it covers the fill's edge, then the label.
        if (shape == 0) {
            backgroundPaint.style = Paint.Style.FILL
            backgroundPaint.color = backgroundColor
            canvas.drawRoundRect(rectBounds, radius.toFloat(), radius.toFloat(), backgroundPaint)

            // Saving here lets restore remove the clip, so the border and the label are not cut by
            // it.
            canvas.save()

            progressPaint.style = Paint.Style.FILL
            // The gradient is used only when it is enabled and onSizeChanged built a shader;
            // otherwise the shader is cleared, because a paint with a shader ignores its color's
            // RGB.
            if (progressShaderEnable && shader != null) {
                progressPaint.shader = shader
            } else {
                progressPaint.shader = null
                progressPaint.color = progressColor
            }

            arcBounds.apply {
                // The fill width is the fraction times the bar's inner width (rectBounds width
                // minus borderWidth). For example, a width of 200, a border of 4 and a progress of
                // 250 give right = left + 0.25 × 196 = left + 49; at 1000 this reaches the inner
                // edge set in onSizeChanged.
                right = left + progress / maxProgress.toFloat() * (rectBounds.width() - borderWidth)
            }

            // Clipping to the rounded path makes the square fill rectangle follow the corner
            // radius.
            canvas.clipPath(clipPath)
            canvas.drawRect(arcBounds, progressPaint)

            canvas.restore()

            backgroundPaint.apply {
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderWidth.toFloat()
            }
            // rectBounds was inset by half the border width, so this centered stroke stays inside
            // the view.
            canvas.drawRoundRect(rectBounds, radius.toFloat(), radius.toFloat(), backgroundPaint)

            drawCoverText(canvas)
        } else if (shape == 1) {
            // The ring first strokes the whole background circle around the view center, with
            // radius equal to half the rectBounds width.
            backgroundPaint.style = Paint.Style.STROKE
            backgroundPaint.color = backgroundColor
            backgroundPaint.strokeWidth = progressWidth
            canvas.drawCircle(centerX, centerY,
                rectBounds.width() / 2, backgroundPaint)

            canvas.save()

            // Inside apply, a bare shader would refer to the Paint's own property, so the view's
            // shader needs the qualified this@JBUIProgressView.
            progressPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = progressWidth
                if (progressShaderEnable && this@JBUIProgressView.shader != null) {
                    progressPaint.shader = this@JBUIProgressView.shader
                } else {
                    progressPaint.shader = null
                    progressPaint.color = progressColor
                }
            }
            // After the translate, arcBounds (centered at the origin) sits on the view center, and
            // after the rotate, angle 0 points to startDegree. Android angles run clockwise from
            // three o'clock, so -90 is the top, and a progress of 250 sweeps 90 degrees from the
            // top to the right.
            canvas.translate(centerX, centerY)
            canvas.rotate(startDegree)
            canvas.drawArc(arcBounds, 0f, progress / maxProgress.toFloat() * 360, false, progressPaint)

            canvas.restore()

            drawCoverText(canvas)
        }
    }

    /**
     * 尺寸发生变化
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        if (shape == 0) {
            // The bar is inset horizontally by padding plus half the border, but vertically only
            // by half the border; top and bottom padding are not applied.
            rectBounds.set(
                (paddingLeft + borderWidth / 2f),
                borderWidth / 2f,
                (w - paddingRight - borderWidth / 2f),
                h - borderWidth / 2f
            )
            // The clip path is rebuilt on every size change so it follows the new bounds.
            clipPath.reset()
            clipPath.addRoundRect(rectBounds, radius.toFloat(), radius.toFloat(), Path.Direction.CCW)

            // The fill rectangle is inset by the full border width; onDraw overwrites its right
            // edge on each frame, while left, top and bottom stay as set here.
            arcBounds.set(
                (paddingLeft + borderWidth).toFloat(),
                borderWidth.toFloat(),
                (w - paddingRight - borderWidth).toFloat(),
                h - borderWidth.toFloat()
            )
        } else if (shape == 1) {
            // The radius is the shorter side minus the stroke width, halved, so the stroke's outer
            // edge touches the view edge. For example, 200×300 with a 6 px stroke gives 97, and
            // the outer edge lands at 100.
            val radius = (min(w, h) - progressWidth) / 2
            // The rectangle is centered at the origin because onDraw translates the canvas to the
            // view center before drawing the arc.
            rectBounds.set(-radius, -radius, radius, radius)
            arcBounds.set(-radius, -radius, radius, radius)
        }

        // A shader is built only when init stored gradient colors. Because arcBounds was just
        // reset to full width, the horizontal gradient spans the whole bar regardless of the
        // current progress, with its colors spaced evenly.
        if (shape == 0) {
            gradientColors?.let {
                shader = LinearGradient(
                    arcBounds.left,
                    0f,
                    arcBounds.right,
                    0f,
                    it,
                    null,
                    Shader.TileMode.REPEAT
                )
            }
        } else if (shape == 1) {
            gradientColors?.let {
                // The center is (0,0), which matches the translated canvas; because the canvas is
                // also rotated, the gradient's start follows startDegree.
                shader = SweepGradient(rectBounds.centerX(), rectBounds.centerY(), it, null)
            }
        }

        // The value passed in is the top of a label whose ascent-to-descent height is centered on
        // centerY; the result is the baseline that drawCoverText uses.
        textBaseline = PaintHelpers.baselineBelow(
            textPaint,
            (centerY - abs(textPaint.ascent() - textPaint.descent()) / 2f)
        )
    }

    /**
     * 设置边框色
     */
    fun setBorderColor(@ColorInt color: Int) {
        // Only values read in onDraw change here, so a redraw is enough and no new layout is
        // needed.
        borderColor = color
        invalidate()
    }

    /**
     * 设置显示文本
     */
    fun setCoverShowText(text: String?) {
        // Null or empty text falls back to the formatted progress label.
        coverText = text
        invalidate()
    }

    /**
     * 设置进度显示格式
     */
    fun setDecimalFormat(format: DecimalFormat) {
        decimalFormat = format
        invalidate()
    }

    /**
     * 读取自定义属性
     */
    init {
        // Without attrs, every field keeps its initializer default.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.JBUIProgressView, defStyleAttr, 0)

            showText =
                typedArray.getBoolean(R.styleable.JBUIProgressView_jbui_show_text, showText)

            shape =
                typedArray.getInt(R.styleable.JBUIProgressView_jbui_progress_shape, shape)

            backgroundColor = typedArray.getColor(
                R.styleable.JBUIProgressView_jbui_backgroundColor,
                backgroundColor
            )

            borderColor = typedArray.getColor(R.styleable.JBUIProgressView_jbui_borderColor,
                borderColor)

            // getDimensionPixelSize rounds to whole pixels, while the progress width below keeps a
            // fractional value.
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.JBUIProgressView_jbui_borderWidth,
                borderWidth)

            radius = typedArray.getDimensionPixelSize(R.styleable.JBUIProgressView_jbui_radius,
                radius)

            progressColor = typedArray.getColor(R.styleable.JBUIProgressView_jbui_progress_color,
                progressColor)

            progressWidth =
                typedArray.getDimension(R.styleable.JBUIProgressView_jbui_progress_width,
                    progressWidth)

            textSize = typedArray.getDimension(R.styleable.JBUIProgressView_jbui_text_size,
                textSize)

            textColor = typedArray.getColor(R.styleable.JBUIProgressView_jbui_text_color,
                textColor)

            // A value from 0 to 100 becomes the starting progress at once, with no animation; for
            // example, 40 gives percent 0.4 and progress 400, and any existing animator is
            // canceled and dropped.
            val percentProp = typedArray.getColor(R.styleable.JBUIProgressView_jbui_percent, 0)
            if (percentProp in 0..100) {
                percent = (percentProp / 100f).coerceIn(0f, 1f)
                decimalFormat.format(percent)
                targetProgress = (1000 * percent).toInt()
                animator?.cancel()
                animator = null
                progress = targetProgress
                invalidate()
            }

            startDegree = typedArray.getFloat(
                R.styleable.JBUIProgressView_jbui_start_degree,
                startDegree
            )

            progressShaderEnable = typedArray.getBoolean(
                R.styleable.JBUIProgressView_jbui_gradient_enable,
                progressShaderEnable
            )

            // Exactly three gradient colors are stored, and any that are not given default to 0.
            if (progressShaderEnable) {
                gradientColors = IntArray(3)
                gradientColors?.set(
                    0,
                    typedArray.getColor(R.styleable.JBUIProgressView_jbui_gradient_startColor, 0)
                )
                gradientColors?.set(
                    1,
                    typedArray.getColor(R.styleable.JBUIProgressView_jbui_gradient_centerColor, 0)
                )
                gradientColors?.set(
                    2,
                    typedArray.getColor(R.styleable.JBUIProgressView_jbui_gradient_endColor, 0)
                )
            }


            // The mapping is 0 for BUTT, 1 for ROUND and 2 for SQUARE, and any other value gives
            // ROUND; only the progress paint's cap changes.
            when (typedArray.getInt(R.styleable.JBUIProgressView_jbui_progress_stroke_cap, 1)) {
                0 -> progressPaint.strokeCap = Paint.Cap.BUTT
                1 -> progressPaint.strokeCap = Paint.Cap.ROUND
                2 -> progressPaint.strokeCap = Paint.Cap.SQUARE
                else -> progressPaint.strokeCap = Paint.Cap.ROUND
            }

            typedArray.recycle()
        }

        // The paints were configured with defaults before this block ran, so the final attribute
        // values are applied to them here.
        backgroundPaint.color = backgroundColor
        backgroundPaint.strokeWidth = progressWidth
        progressPaint.color = progressColor
        progressPaint.strokeWidth = progressWidth
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
    }

    /**
     * 开启渐变
     */
    fun setProgressShaderEnable(enable: Boolean) {
        // A gradient appears only if gradient colors were given as attributes, since otherwise
        // onSizeChanged never builds a shader.
        progressShaderEnable = enable
        invalidate()
    }

    /**
     * 背景色
     */
    fun setProgressBackgroundColor(@ColorInt backgroundColor: Int) {
        // onDraw reapplies this color to the background paint on every frame.
        this.backgroundColor = backgroundColor
        invalidate()
    }

    /**
     * 前景色
     */
    fun setProgressColor(@ColorInt progressColor: Int) {
        this.progressColor = progressColor
        invalidate()
    }

    /**
     * 文字大小
     */
    fun setShowTextSize(textSize: Float) {
        // The baseline depends on the text metrics, so it is recomputed from the current centerY,
        // which stays 0 until the first size change.
        this.textSize = textSize
        this.textPaint.textSize = textSize
        textBaseline = PaintHelpers.baselineBelow(
            textPaint,
            (centerY - abs(textPaint.ascent() - textPaint.descent()) / 2f)
        )
        invalidate()
    }

    /**
     * 文字颜色
     */
    fun setShowTextColor(@ColorInt color: Int) {
        // onDraw reads textPaint directly, so the paint must be updated along with the field.
        textColor = color
        textPaint.color = color
        invalidate()
    }

    companion object {
        /**
         * 0 selects the bar; 1 selects the ring.
         */
        const val DEFAULT_SHAPE = 0
    }
}
