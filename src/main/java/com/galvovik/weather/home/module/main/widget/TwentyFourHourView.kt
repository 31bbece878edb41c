/*
 * Draws a horizontally scrolling row of 24-hour trend columns, one column per TrendPoint. Each
 * column shows a label at the top, an optional icon in the middle and subText at the bottom. The
 * vertical positions are computed once in init from dp sizes and font metrics. The column width is
 * fixed so that six columns span the screen less 20dp, and getContentWidth sizes the scrollable
 * range from the number of points. onDraw first paints a gradient highlight one column wide whose
 * position follows the scroll offset, then the columns.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import androidx.appcompat.widget.PaintHelpers
import com.galvovik.weather.common.widget.ScrollableView
import app.font.AppFonts
import kotlin.math.abs
import app.reflect.AppHelpers

/**
 * 24小时变化趋势图
 */
class TwentyFourHourView : ScrollableView {

  /**
   * visible selects the larger, shifted value text; it does not hide the column.
   */
  class TrendPoint {
    var value = 0
    var label: String? = null
    var icon: Drawable? = null
    var subText: String? = null
    var visible = true
  }

  /**
   * Each column is one sixth of AppHelpers.getScreenWidth() minus AppHelpers.dpToPx(20).
   */
  private val barWidth = (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(20.0f)) / 6f
  /**
   * Full drawing height; the highlight bar and its gradient span it.
   */
  private val viewHeight = AppHelpers.dpToPx(100.0f)

  private val paddingStart = AppHelpers.dpToPx(0.0f)
  private val highlightTextSize = AppHelpers.spToPx(16.0f)
  private val textSize = AppHelpers.spToPx(15.0f)

  private val labelPaint = Paint().apply {
    isFakeBoldText = false
    isAntiAlias = true
    textSize = AppHelpers.dpToPx(12.0f)
    color = Color.parseColor("#99ffffff")
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
  }
  private val valuePaint = Paint().apply {
    isFakeBoldText = false
    isAntiAlias = true
    textSize = highlightTextSize
    color = Color.parseColor("#FFFFFF")
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
    typeface = AppFonts.cardTitleFont
  }
  /**
   * Used both for the filled highlight and for its 0.5dp edge lines.
   */
  private val barPaint = PaintHelpers.newPaint(true).apply {
    style = Paint.Style.FILL
    strokeWidth = AppHelpers.dpToPx(0.5f)
  }

  /**
   * One shared Rect: top and bottom are fixed here, and left and right are rewritten for each icon
   * drawn.
   */
  private val iconBounds: Rect = Rect()

  private val scrollThumb: RectF = RectF()

  private var labelBaseline: Float = 0f
  private var valueBaseline: Float = 0f
  private var degreeWidth: Float = 0f

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  init {
    setWillNotDraw(false)

    val configuration = ViewConfiguration.get(context)
    val minFling = configuration?.scaledMinimumFlingVelocity ?: 0
    // Maximum fling speed is cut to a quarter of the system value, so flings travel less far.
    val maxFling = ((configuration?.scaledMaximumFlingVelocity ?: 0) / 4f).toInt()
    minFlingVelocity = minFling
    maxFlingVelocity = maxFling

    // 滑块背景的渐变色
    val barColors = intArrayOf(
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#1AFFFFFF"),
        Color.parseColor("#00FFFFFF")
    )
    // Vertical gradient, clear at the top and bottom and 10% white in the middle.
    barPaint.shader = LinearGradient(
        0f, 0f, 0f, viewHeight, barColors, null, Shader.TileMode.REPEAT
    )

    scrollThumb.top = 0f
    scrollThumb.bottom = viewHeight

    // 顶部标签的基线
    val labelTop = AppHelpers.dpToPx(5.0f)
    labelBaseline = PaintHelpers.baselineBelow(labelPaint, labelTop)
    // 图标区域位于标签下方
    val labelHeight = abs(labelPaint.ascent() - labelPaint.descent())
    // Icon top = 5dp label top + label height + 15dp gap, and the icon is 20dp tall.
    val iconTop = AppHelpers.dpToPx(15.0f) + labelHeight + labelTop
    iconBounds.top = iconTop.toInt()
    iconBounds.bottom = (AppHelpers.dpToPx(20.0f) + iconTop).toInt()
    // 底部数值的基线位于图标下方
    val iconHeight = AppHelpers.dpToPx(20.0f)
    // The value baseline sits below a 15dp gap under the icon's bottom edge.
    valueBaseline = PaintHelpers.baselineBelow(valuePaint, AppHelpers.dpToPx(15.0f) + iconHeight + iconTop)

    degreeWidth = if ("°".isEmpty()) {
      0f
    } else {
      // Measured at the highlight size and used to shift highlighted values right by half its
      // width.
      valuePaint.measureText("°")
    }
  }

  val points = mutableListOf<TrendPoint>()

  private fun getTrendViewDataSize(): Int {
    return points.size
  }

  fun addPoint(point: TrendPoint) {
    points.add(point)
  }

  /**
   * paddingStart is 0dp, so this is points.size * barWidth, e.g. 24 × 170px = 4080px.
   */
  override fun getContentWidth(): Int {
    if (points.isEmpty()) return 0
    return (paddingStart * 2 + points.size * barWidth).toInt()
  }

  override fun getViewHeight(): Int {
    return viewHeight.toInt()
  }

  override fun onDraw(canvas: Canvas) {
    val scrollX = scrollX
    val contentWidth = getContentWidth()
    var scrollWidth = measuredWidth
    if (scrollWidth > 0) {
      // With 4080px of content in a 1080px view, the max scroll of 3000px becomes the divisor. At
      // scrollX 1500 the ratio is 0.5, so the highlight's left edge is 0.5 × (4080 − 170) =
      // 1955px, and at full scroll it sits on the last column. When the max scroll is less than
      // the view width, the divisor stays the view width.
      val maxScrollX = contentWidth - scrollWidth
      if (maxScrollX >= scrollWidth) {
        scrollWidth = maxScrollX
      }
      val scrollRatio = scrollX.toFloat() / scrollWidth.toFloat()
      val thumbOffsetRatio = if (scrollRatio > 1) 1f else scrollRatio
      val thumbWidth = paddingStart
      scrollThumb.left = thumbOffsetRatio * (contentWidth - thumbWidth * 2 - barWidth) + thumbWidth
      scrollThumb.right = scrollThumb.left + barWidth
      canvas.drawRect(scrollThumb, barPaint)
      // The left edge line is skipped at the start of the scroll and the right one only once
      // scrollX reaches the divisor.
      if (scrollX > 0) {
        canvas.drawLine(scrollThumb.left, scrollThumb.top, scrollThumb.left, scrollThumb.bottom, barPaint)
      }
      if (scrollX < scrollWidth) {
        canvas.drawLine(scrollThumb.right, scrollThumb.top, scrollThumb.right, scrollThumb.bottom, barPaint)
      }
    }

    for (i in 0 until points.size) {
      val offsetX = paddingStart + (i * barWidth)
      val point = points.getOrNull(i)
      if (point != null) {
        // top label
        val centerX = (offsetX + (barWidth / 2f))
        point.label?.let { label ->
          canvas.drawText(label, centerX, labelBaseline, labelPaint)
        }
        // middle icon
        if (point.icon != null) {
          // Icons are 20dp square, centered on the column.
          val halfSize = AppHelpers.dpToPx(10.0f)
          iconBounds.left = (centerX - halfSize).toInt()
          iconBounds.right = (centerX + halfSize).toInt()
          point.icon?.bounds = iconBounds
          point.icon?.draw(canvas)
        }
        // bottom value
        point.subText?.let { subText ->
          if (point.visible) {
            // The text size is set on every draw because one shared paint serves both styles.
            valuePaint.textSize = highlightTextSize
          } else {
            valuePaint.textSize = textSize
          }
          var degreeOffset = 0f
          if (point.visible) {
            degreeOffset = degreeWidth / 2f
          }
          canvas.drawText(subText, centerX + degreeOffset, valueBaseline, valuePaint)
        }
      }
    }
  }

}
