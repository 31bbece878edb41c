/*
 * Draws a circular AQI gauge: a 270° track open at the bottom, a coloured progress arc with a dot
 * at its end, the AQI number with its status text below, a pill-outlined caption at the bottom,
 * and seven scale labels around the arc. setAirQuality is the only setter. It maps the AQI to
 * progress, fetches the status text and invalidates. onMeasure picks a default size when none is
 * imposed, and onSizeChanged fixes the centre and the label anchors. onDraw reads all this state,
 * translating and rotating the canvas for each arc piece and restoring it before drawing text.
 */
package com.galvovik.weather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.PaintHelpers

import util.ResourceUtils

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import app.reflect.AppHelpers

class AqiDashboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Centre of the gauge, set in onSizeChanged to the horizontal middle and one radius above the
     * bottom edge.
     */
    private var centerX = 0f
    private var centerY = 0f
    private val radius: Float = AppHelpers.dpToPx(85f)
    /**
     * The arc bounds are centred on the origin, because drawing translates the canvas to the
     * centre first.
     */
    private val arcRect = RectF()
    private val trackWidth: Float = AppHelpers.dpToPx(7f)
    /**
     * Distance that the scale labels sit outside the arc.
     */
    private val labelGap = AppHelpers.dpToPx(22f)
    private val trackPaint = Paint()
    private val glowPaint = Paint()
    private val progressPaint = Paint()
    private val dotPaint = Paint()
    private val scalePaint = Paint()
    private val valuePaint = Paint()
    private val statusPaint = Paint()
    private val detailPaint = Paint()
    private val pillPaint = Paint()
    private val pillRect = RectF()
    /**
     * Seven scale marks, matched by index to scaleLabels and to the seven anchors in dotX and
     * dotY.
     */
    private val scaleValues = arrayOf("0", "50", "100", "150", "200", "300", "500")
    private val scaleLabels = arrayOf("健康", "优", "良", "轻度", "中度", "重度", "严重")
    /**
     * Gauge fill on a 0 to 100 scale, where 100 equals the full 270° sweep.
     */
    private var progress = 0f
    private var aqiValue = 0
    private var statusText: String? = null
    private val detailText = "查看AQI详情"

    /**
     * Label anchors stay null until onSizeChanged, and onDraw skips the labels while they are
     * null.
     */
    private var dotX: FloatArray? = null
    private var dotY: FloatArray? = null
    private var viewWidth = 0
    private var viewHeight = 0

    init {
        AppHelpers.dpToPx(5f)
        trackPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#1AFFFFFF")
            this.strokeWidth = trackWidth
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        glowPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#4DFFFFFF")
            this.strokeWidth = AppHelpers.thinLineWidth()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
        }
        progressPaint.apply {
            isAntiAlias = true
            this.strokeWidth = AppHelpers.dpToPx(10f)
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = Color.parseColor("#4EC67B")
        }
        dotPaint.apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        scalePaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#99FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            this.textSize = AppHelpers.spToPx(11f)
        }
        valuePaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = AppHelpers.spToPx(70f)
        }
        statusPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = AppHelpers.spToPx(16f)
        }
        detailPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#99FFFFFF")
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = AppHelpers.spToPx(10f)
        }
        pillPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#1AFFFFFF")
            style = Paint.Style.STROKE
            strokeWidth = AppHelpers.dpToPx(1f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Non-exact specs get a default size: width (85dp + 50dp) * 2 = 270dp, and height 170dp +
        // 45dp = 215dp.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = ((radius + AppHelpers.dpToPx(50f)) * 2).toInt()
        }
        viewWidth = width
        if (heightMode != MeasureSpec.EXACTLY) {
            height = ((radius * 2) + AppHelpers.dpToPx(45f)).toInt()
        }
        viewHeight = height
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        // The arc centre sits one radius above the bottom, so the arc's open gap faces the bottom
        // edge where the pill is drawn.
        centerY = h - radius
        arcRect.left = -radius
        arcRect.top = -radius
        arcRect.right = radius
        arcRect.bottom = radius
        // Sines and cosines of 45° put the marks on the diagonals. labelTopOffset and dotTopOffset
        // nudge the two upper diagonal labels upward and inward.
        val dotSideX = radius * sin(Math.toRadians(45.0)).toFloat()
        val dotSideY = radius * cos(Math.toRadians(45.0)).toFloat()
        val labelTopOffset = radius * sin(Math.toRadians(10.0)).toFloat()
        val dotTopOffset = labelTopOffset * 2f / 3f
        // Label positions of the seven scale marks around the 270° arc
        dotX = floatArrayOf(
            centerX - dotSideX - 6f * labelGap / 5f,
            centerX - radius - labelGap,
            centerX - dotSideX - 6f * labelGap / 5f + dotTopOffset,
            centerX,
            centerX + dotSideX + 6f * labelGap / 5f - dotTopOffset,
            centerX + radius + labelGap,
            centerX + dotSideX + 6f * labelGap / 5f
        )
        dotY = floatArrayOf(
            centerY + dotSideY,
            centerY,
            centerY - dotSideY - labelTopOffset,
            centerY - radius - labelGap,
            centerY - dotSideY - labelTopOffset,
            centerY,
            centerY + dotSideY
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        canvas.save()
        canvas.translate(centerX, centerY)
        // Rotating by -225° makes angle 0 point to the lower left. The 270° sweep then runs
        // clockwise over the top to the lower right, leaving a 90° gap at the bottom.
        canvas.rotate(-225f)
        canvas.drawArc(arcRect, 0f, 270f, false, trackPaint)
        canvas.restore()
        canvas.save()
        // The progress arc is recoloured from the AQI on every draw, replacing the colour set in
        // init.
        progressPaint.color = ResourceUtils.getAqiColor(aqiValue)
        canvas.translate(centerX, centerY)
        canvas.rotate(-225f)
        // For example, progress 50 gives a 135° sweep, which ends at the top of the gauge.
        val sweepAngle = 2.7f * progress
        canvas.drawArc(arcRect, 0f, sweepAngle, false, progressPaint)
        canvas.restore()
        canvas.save()
        canvas.translate(centerX, centerY)
        canvas.rotate(-225f)
        // The dot uses the same angle in the rotated frame, so it sits at the end of the progress
        // arc.
        canvas.drawCircle(
            (radius * cos(Math.toRadians(2.7 * progress))).toFloat(),
            (radius * sin(Math.toRadians(2.7 * progress))).toFloat(),
            AppHelpers.dpToPx(3.5f), dotPaint
        )
        canvas.restore()
        
        val valueText = aqiValue.toString()
        // The value text is positioned from a line radius * cos 45° above the centre, about 60dp
        // for the 85dp radius, which keeps it inside the arc.
        val valueTextY = (centerY - radius * cos(Math.toRadians(45.0)).toFloat()).let {
            PaintHelpers.baselineBelow(valuePaint, it)
        }
        canvas.drawText(valueText, centerX, valueTextY, valuePaint)
        
        statusText?.let { text ->
            val statusY = valueTextY + abs(valuePaint.descent())
            canvas.drawText(text, centerX, PaintHelpers.baselineBelow(statusPaint, statusY), statusPaint)
        }
        
        val detailText = detailText
        val textWidth = if (detailPaint != null && detailText != null && detailText.isNotEmpty()) {
            detailPaint.measureText(detailText)
        } else {
            0f
        }
        // The pill is the detail text's width plus 10dp on each side, 22dp tall, with its bottom
        // 1dp above the view's bottom edge.
        val pillPadding = AppHelpers.dpToPx(10f)
        pillRect.left = centerX - textWidth / 2f - pillPadding
        pillRect.right = centerX + textWidth / 2f + pillPadding
        pillRect.bottom = viewHeight - AppHelpers.dpToPx(1f)
        pillRect.top = pillRect.bottom - AppHelpers.dpToPx(22f)
        canvas.drawRoundRect(pillRect, AppHelpers.dpToPx(16f), AppHelpers.dpToPx(16f), pillPaint)
        
        // Subtracting half the text height from the pill's centre before baselineBelow centres the
        // detail text vertically.
        val pillTextY = pillRect.centerY().let { centerY ->
            val centeredY: Float = centerY - abs(detailPaint.ascent() - detailPaint.descent()) / 2f
            centeredY
        }.let { PaintHelpers.baselineBelow(detailPaint, it) }
        canvas.drawText(detailText, pillRect.centerX(), pillTextY, detailPaint)
        
        val xPos = dotX ?: return
        val yPos = dotY ?: return
        for (i in xPos.indices) {
            val scaleValue = scaleValues[i]
            val scaleLabel = scaleLabels[i]
            // Each mark draws its number just above its anchor point and its label word just below
            // it.
            canvas.drawText(scaleValue, xPos[i], yPos[i] - abs(scalePaint.descent()), scalePaint)
            canvas.drawText(scaleLabel, xPos[i], PaintHelpers.baselineBelow(scalePaint, yPos[i]), scalePaint)
        }
    }

    fun setAirQuality(aqi: Int) {
        aqiValue = aqi
        // Map the AQI onto a 0..100 progress scale, piecewise per level band
        progress = when {
            // Each band spans 45° of sweep: 0–200 reaches 66.7, 201–300 reaches 83.3 and 301–500
            // reaches 100. This puts 50, 100, 150, 200, 300 and 500 exactly on their scale marks;
            // for example, 250 gives 75, a 202.5° sweep.
            aqi <= 200 -> aqi.toFloat() / 3f
            aqi <= 300 -> (aqi + 200).toFloat() / 6f
            aqi <= 500 -> (aqi + 700).toFloat() / 12f
            else -> 100f
        }
        // The status text comes from ResourceUtils for the same value, and invalidate redraws the
        // arc, colour and text.
        statusText = ResourceUtils.getAqiText(aqi, false)
        invalidate()
    }

}
