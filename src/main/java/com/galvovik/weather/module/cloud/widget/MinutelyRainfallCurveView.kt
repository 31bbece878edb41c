/*
 * Draws a fixed-height chart of a two-hour precipitation series: four horizontal grid lines with
 * intensity labels on the left, five time labels along the bottom, and a stroked curve over a
 * gradient fill. The init block computes every vertical position once, from the fixed height and
 * the text metrics. A caller sets values and then calls updateCurve, which turns them into
 * curvePath and fillPath for the current width. onMeasure forces the height and rebuilds the paths
 * whenever the measured width changes. onDraw only paints the grid, the labels and whichever paths
 * were last built.
 */
package com.galvovik.weather.module.cloud.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import app.network.WeatherWidgetUtils

import kotlin.math.abs
import app.core.dp
import app.core.sp

/**
 * 降水量曲线
 */
class MinutelyRainfallCurveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Height that onMeasure forces; every precomputed y position below is derived from it.
     */
    private val viewHeight = 108f.dp
    private val rightMargin = 15f.dp
    private val labelPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = 12f.sp
        color = Color.parseColor("#666666")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val timeLabelPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = 12f.sp
        color = Color.parseColor("#999999")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F6F7F8")
        strokeWidth = 1f.dp
    }
    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#43A0FD")
        strokeWidth = 1.5f.dp
        style = Paint.Style.STROKE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val timeLabels = arrayOf("现在", "30分钟", "1小时", "90分钟", "2小时")

    /**
     * Setting this does not rebuild the paths; updateCurve must be called afterwards, followed by
     * invalidate, for the change to show.
     */
    var values: List<Float>? = null

    /**
     * Built by updateCurve and only read by onDraw; fillPath stays null when there are fewer than
     * two values.
     */
    private var curvePath: Path? = null
    private var fillPath: Path? = null
    /**
     * Width the paths were last built for; onMeasure compares against it so a re-measure at the
     * same width does not rebuild them.
     */
    private var lastWidth: Int = 0

    // 垂直布局参数
    private var paddingTop = 2f.dp
    private var chartHeight = 0f       // 图表高度
    /**
     * Left edge of the grid and curve. It leaves a gutter for the intensity labels, which are
     * centred at labelX.
     */
    private var leftMargin = 0f

    // 标签位置预计算
    private var largeLabelY = 0f
    private var mediumLabelY = 0f
    private var smallLabelY = 0f
    private var timeLabelY = 0f

    // 网格线预计算
    private var gridLineTopY = 0f
    private var gridLine1Y = 0f
    private var gridLine2Y = 0f
    private var gridLine3Y = 0f
    private var labelX = 0f

    /**
     * The chart area ends one time-label line height plus 5dp above the bottom, so the time labels
     * fit under the bottom grid line. The fill gradient spans the same area and fades from the
     * curve colour at partial alpha at the top to fully transparent at the bottom.
     */
    init {
        // 计算动态布局参数
        chartHeight =
            viewHeight - abs(timeLabelPaint.ascent() - timeLabelPaint.descent()) - 5f.dp - paddingTop
        // 左侧强度标签的X坐标
        labelX = rightMargin + 6f.dp
        // 图表左边界，留出左侧标签位置
        leftMargin = rightMargin + 12f.dp + 10f.dp

        // Three equal bands give lines at 0, 1/3, 2/3 and the full chart height below paddingTop.
        // Each intensity label's baseline sits one descent above its line, so the glyph rests on
        // the line.
        val gridSpacing = chartHeight / 3f
        // 预计算网格线位置 (4条线，包括顶部和底部)
        gridLineTopY = paddingTop
        gridLine1Y = paddingTop + gridSpacing
        gridLine2Y = paddingTop + gridSpacing * 2
        gridLine3Y = paddingTop + gridSpacing * 3

        // 预计算标签位置
        largeLabelY = gridLine1Y - abs(labelPaint.descent())
        mediumLabelY = gridLine2Y - abs(labelPaint.descent())
        smallLabelY = gridLine3Y - abs(labelPaint.descent())
        timeLabelY = viewHeight - abs(timeLabelPaint.descent())

        // 初始化渐变
        fillPaint.shader = LinearGradient(
            0f, paddingTop, 0f, paddingTop + chartHeight,
            Color.parseColor("#6643A0FD"),
            Color.parseColor("#0043A0FD"),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Points are spaced evenly from leftMargin to the right end of the grid, so 121 values across
     * a 240px content width give a 2px step. If this is called before measuring, the width is 0;
     * onMeasure then rebuilds the paths once a real width is known.
     */
    fun updateCurve() {
        val width = if (lastWidth > 0) lastWidth else measuredWidth
        val contentWidth = width - rightMargin - leftMargin
        val chartTop = paddingTop
        val chartBottom = chartHeight + chartTop

        // 处理空值情况
        if (values.isNullOrEmpty() || values!!.size <= 1) {
            // With no values or a single value there is no span to draw, so a flat line along the
            // bottom grid line is drawn and no fill is kept.
            fillPath = null
            curvePath = Path().apply {
                // 确保曲线紧贴chartBottom
                val y = chartBottom
                moveTo(leftMargin, y)
                lineTo(leftMargin + contentWidth, y)
            }
            return
        }
        val minutesTotal = values!!.size
        val timeScale = contentWidth / (minutesTotal - 1)
        val valueScale = chartHeight.toFloat()

        val points = mutableListOf<PointF>()
        var index = 0
        // unitScale is one grid band. The y mapping is piecewise linear per band: 0 to 0.25 fills
        // the bottom band, 0.25 to 0.48 the middle band and 0.48 to 1.0 the top band. A value of
        // 1.0 reaches the top line, and larger values rise above it.
        val unitScale = valueScale / 3

        values!!.forEach { value ->
            val x = leftMargin + index * timeScale
            // Worked values: 0 gives 3u at the bottom; 0.1 gives 3u - 0.4u = 2.6u; 0.48 gives 2u -
            // u = u, exactly on the line under the first label. chartTop is added afterwards.
            val y = when {
                value <= 0.25f -> {
                    3 * unitScale - value * unitScale / 0.25f
                }

                value <= 0.48 -> {
                    2 * unitScale - (value - 0.25f) * unitScale / 0.23f
                }

                else -> {
                    unitScale - (value - 0.48f) * unitScale / 0.52f
                }
            }
            points.add(PointF(x, y + chartTop))
            index++
        }

        // 创建主曲线路径（使用统一的路径生成方法）
        curvePath = WeatherWidgetUtils.createPathFromPoints(points)

        // 创建填充路径
        curvePath?.let { path ->
            val lastPoint = points.lastOrNull() ?: PointF(leftMargin + contentWidth, chartBottom)
            // The fill reuses the curve, runs down to the bottom at the last point's x, then back
            // along the bottom to the left edge, so the gradient covers the area under the curve.
            val firstPoint = leftMargin
            fillPath = Path().apply {
                addPath(path)
                //再移动到最右值的下方
                lineTo(lastPoint.x, chartBottom)
                // 直接移动到原点下方
                lineTo(firstPoint, chartBottom)
                close()
            }
        }
        // If no curve path was produced, the fill is cleared as well.
        if (curvePath == null) {
            fillPath = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        // The grid uses the same right end as contentWidth in updateCurve, so the curve spans
        // exactly the width of the grid.
        val endX = measuredWidth - rightMargin
        // 绘制网格线
        canvas.drawLine(leftMargin, gridLineTopY, endX, gridLineTopY, gridPaint)
        canvas.drawLine(leftMargin, gridLine1Y, endX, gridLine1Y, gridPaint)
        canvas.drawLine(leftMargin, gridLine2Y, endX, gridLine2Y, gridPaint)
        canvas.drawLine(leftMargin, gridLine3Y, endX, gridLine3Y, gridPaint)

        // 绘制标签
        canvas.drawText("大", labelX, largeLabelY, labelPaint)
        canvas.drawText("中", labelX, mediumLabelY, labelPaint)
        canvas.drawText("小", labelX, smallLabelY, labelPaint)

        // 绘制时间标签
        var xText = leftMargin
        // Labels are spaced evenly across the grid. With centre alignment, the first is shifted
        // right by half its width so its left edge meets leftMargin, and the last is shifted left
        // so its right edge meets endX.
        val xStep =
            if (timeLabels.size > 1) (endX - leftMargin) / (timeLabels.size - 1) else endX - leftMargin

        for (i in timeLabels.indices) {
            val label = timeLabels[i]
            when (i) {
                0 -> canvas.drawText(
                    label,
                    xText + (timeLabelPaint?.measureText(label) ?: 0f) / 2,
                    timeLabelY,
                    timeLabelPaint
                )
                //最后一个标签的右端对齐到终点
                timeLabels.size - 1 -> canvas.drawText(
                    label,
                    xText - (timeLabelPaint?.measureText(label) ?: 0f) / 2,
                    timeLabelY,
                    timeLabelPaint
                )
                else -> {
                    canvas.drawText(label, xText, timeLabelY, timeLabelPaint)
                }
            }
            xText += xStep
        }

        // 绘制填充区域
        fillPath?.let {
            // The fill is painted before the stroke so the curve line stays on top of the
            // gradient.
            canvas.drawPath(it, fillPaint)
        }
        //线条
        curvePath?.let {
            canvas.drawPath(it, curvePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to exactly viewHeight whatever the parent requests; only the width
        // is taken from the spec.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(viewHeight.toInt(), MeasureSpec.EXACTLY)
        )
        // The paths are rebuilt only when the width changes, so values set before layout get real
        // x positions on the first measure.
        if (lastWidth == 0 || lastWidth != measuredWidth) {
            lastWidth = measuredWidth
            updateCurve()
            invalidate()
        }
    }
}
