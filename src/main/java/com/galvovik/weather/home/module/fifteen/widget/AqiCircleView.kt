/*
 * Draws an AQI gauge: a faint background arc, a coloured progress arc on top of it, the number at
 * the centre and a quality label below it. The airQuality setter is the only input. It maps the
 * value to a sweep ratio, fetches the label and one shared colour from ResourceUtils, and
 * invalidates. onDraw relies on onSizeChanged having already set the centre and the arc rectangle.
 */
package com.galvovik.weather.home.module.fifteen.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.reflect.AppHelpers as ScreenUtils
import util.ResourceUtils

class AqiCircleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    private val bgPaint = Paint()
    private val progressPaint = Paint()
    private val numberPaint = Paint()
    private val descPaint = Paint()
    private val strokeWidth = ScreenUtils.dp2px(3.5f)
    private var sweepRatio = 0f
    //AQI 0-500
    var airQuality = 0
        set(airQuality) {
            field = airQuality

            // The mapping is piecewise and continuous at each joint: 0–200 fills up to 66.7,
            // 200–300 up to 83.3, 300–500 up to 100, and anything above 500 stays at 100. For
            // example, 150 gives 50 and then 87.5° of arc, and 400 gives 1100 / 12 ≈ 91.7.
            val quality: Float
            if (airQuality <= 200) {
                quality = airQuality / 3f
            } else if (airQuality <= 300) {
                quality = (airQuality + 200) / 6f
            } else if (airQuality <= 500) {
                quality = (airQuality + 700) / 12f
            } else {
                quality = 100f
            }
            sweepRatio = quality

            //空气质量
            qualityText = ResourceUtils.getAqiText(airQuality, false)
            // onDraw copies these colours into the paints on each draw, so a new value needs no
            // paint changes here.
            progressColor = ResourceUtils.getAqiColor(airQuality)
            numberColor = ResourceUtils.getAqiColor(airQuality)
            descColor = ResourceUtils.getAqiColor(airQuality)
            invalidate()
        }


    private val numberTextSize = ScreenUtils.dp2px(24f)
    private val descTextSize = ScreenUtils.dp2px(13f)
    private var progressColor = Color.parseColor("#6EC46E").toInt()
    private var numberColor = Color.parseColor("#6EC46E").toInt()
    private var descColor = Color.parseColor("#6EC46E").toInt()
    private var qualityText: String? = null
    private var centerX = 0f
    private var centerY = 0f
    private var descLineHeight = descTextSize
    private val arcRadius = ScreenUtils.dp2px(30f)
    private var arcRect = RectF()

    init {
        if (context != null) {
            // 背景圆环画笔
            bgPaint.isAntiAlias = true
            bgPaint.color = Color.parseColor("#33EFF0F1").toInt()
            bgPaint.strokeWidth = strokeWidth
            bgPaint.style = Paint.Style.STROKE
            bgPaint.strokeCap = Paint.Cap.ROUND
            // 进度圆环画笔
            progressPaint.isAntiAlias = true
            progressPaint.color = progressColor
            progressPaint.strokeWidth = strokeWidth
            progressPaint.strokeCap = Paint.Cap.ROUND
            progressPaint.style = Paint.Style.STROKE

            // AQI 数值画笔
            numberPaint.isAntiAlias = true
            numberPaint.color = numberColor
            numberPaint.textSize = numberTextSize
            numberPaint.textAlign = Paint.Align.CENTER
            numberPaint.getFontMetrics()

            // 初始化画笔 - 描述文字（优秀/良好等）
            descPaint.isAntiAlias = true
            descPaint.color = descColor
            descPaint.textSize = descTextSize
            descPaint.textAlign = Paint.Align.CENTER

            // 计算描述文字行高
            val descMetrics = descPaint.getFontMetrics()
            // This is the full line height from the top to the bottom of the font metrics, used to
            // push the label's baseline below the number.
            descLineHeight = descMetrics.bottom - descMetrics.top
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        // The arcs are drawn in a translated, rotated frame. After the 175° rotation, angle 0
        // points just below the left of centre, so the 190° background sweep runs clockwise over
        // the top and ends just below the right.
        canvas.save()
        // 第一步：平移画布（移动画布原点）
        canvas.translate(centerX, centerY)
        // 第二步：以圆心为中心旋转画布（角度单位：度）
        canvas.rotate(175f)
        // 必须先绘制背景圆环，进度圆环盖在上面
        canvas.drawArc(arcRect, 0f, 190f, false, bgPaint)
        canvas.restore()

        progressPaint.color = progressColor
        canvas.save()
        canvas.translate(centerX, centerY)
        canvas.rotate(175f)
        // This uses the same start angle as the background. A ratio of 100 sweeps 175°, ending
        // just above the right side, 15° short of where the background ends.
        canvas.drawArc(arcRect, 0f, 1.75f * sweepRatio, false, progressPaint)
        canvas.restore()

        // 绘制数字，居中显示在圆环的中心
        numberPaint.color = numberColor
        canvas.drawText(airQuality.toString(), centerX, centerY, numberPaint)

        // 绘制描述文字，在数字下方
        descPaint.color = descColor
        // qualityText stays null until airQuality is first set, so the label is skipped before
        // then.
        if (qualityText != null) {
            val descY = centerY + ScreenUtils.dp2px(7f) + descLineHeight
            canvas.drawText(
                qualityText!!, centerX, descY, descPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without an EXACTLY spec, including AT_MOST, each dimension becomes the gauge's own size,
        // with stroke and radius cast to int separately. A 7 px stroke and a 60 px radius give 7 *
        // 2 + 60 * 2 = 134 px.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // 没有传入精确的宽度（例如 wrap_content）
        if (widthMode != MeasureSpec.EXACTLY) {
            // arcRadius 是半径，需要乘以2变成直径
            // 再加上两倍 strokeWidth 作为边距（防止线条被画到外面切掉）
            width = strokeWidth.toInt() * 2 + arcRadius.toInt() * 2
        }

        // 同理处理高度
        if (heightMode != MeasureSpec.EXACTLY) {
            height = strokeWidth.toInt() * 2 + arcRadius.toInt() * 2
        }

        // 必须调用此方法告诉系统最终的宽高
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 计算中心坐标
        this.centerX = w / 2f
        this.centerY = h / 2f

        // The rectangle is centred on the origin, not on the view, because onDraw translates to
        // the centre before drawing the arcs.
        arcRect.set(-arcRadius, -arcRadius, arcRadius, arcRadius)
    }
}
