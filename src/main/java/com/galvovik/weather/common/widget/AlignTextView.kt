/*
 * A TextView that draws its own lines when its text is a plain String and a layout exists. Every
 * line except the last is stretched to the view's width by drawing characters one at a time with
 * equal extra space between them. The last line is drawn unstretched from the left padding. Any
 * other text type, such as spanned text, or a missing layout falls back to normal TextView
 * drawing.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 两端对齐的AlignTextView
 */
class AlignTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // <editor-fold defaultstate="collapsed" desc="父类方法覆写">

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        val text = getText()
        if (text !is String) {
            super.onDraw(canvas)
            return
        }
        val layout = layout
        if (layout == null) {
            super.onDraw(canvas)
            return
        }

        // 自己进行每行文本的绘制
        paint.color = currentTextColor
        // Paint takes the current text color and drawable state, because the parent's drawing is
        // skipped.
        paint.drawableState = drawableState

        val lineCount = layout.lineCount
        for (i in 0 until lineCount) {
            // Layout baselines are relative to the layout, so the top padding is added.
            val lineBaseline = layout.getLineBaseline(i) + paddingTop
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            // The last line is drawn unstretched from its start to the end of the text.
            if (i == layout.lineCount - 1) {
                canvas.drawText(
                    getText().subSequence(lineStart, getText().length).toString(),
                    paddingLeft.toFloat(), lineBaseline.toFloat(), paint
                )
            } else {
                val lineString = text.substring(lineStart, lineEnd)
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                if (lineString.isEmpty()) {
                    continue
                }
                var x = paddingLeft.toFloat()
                // A line ending in a newline closes a paragraph and is drawn unstretched. So is a
                // one-character line, where gapCount 0 would make the gap a division by zero.
                val isLastCharEmpty = lineString[lineString.length - 1] == '\n'
                val gapCount = lineString.length - 1
                if (isLastCharEmpty || gapCount == 0) {
                    canvas.drawText(lineString, x, lineBaseline.toFloat(), paint)
                } else {
                    // Spare width is split over the gaps between characters. With measured width
                    // 300, padding 10 + 10, text width 250 and 6 characters, each gap gains (300 -
                    // 250 - 20) / 5 = 6 px.
                    val d = (measuredWidth - lineWidth - paddingLeft - paddingRight) / gapCount
                    for (status in 0 until lineString.length) {
                        val eachString = lineString[status].toString()
                        val eachWidth = StaticLayout.getDesiredWidth(eachString, paint)
                        canvas.drawText(eachString, x, lineBaseline.toFloat(), paint)
                        // Advances by the character's own width plus the shared extra gap.
                        x += eachWidth + d
                    }
                }
            }
        }

        // 此处不调用父类方法
    }

    // </editor-fold>
}
