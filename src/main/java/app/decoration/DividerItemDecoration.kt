/*
 * Draws short vertical separators between the cells of a multi-column RecyclerView, skipping the
 * cell that ends each row. getItemOffsets reserves space from the drawable's intrinsic size.
 * onDraw paints a line dividerWidth wide and twice halfHeight tall on each cell's right edge.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.dp

/**
 * RecyclerView 分割线
 */
internal class DividerItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {


    private var divider: Drawable? = null
    private val bounds = Rect()
    /*分割高度一半*/
    private val halfHeight = dp(10f).toInt()
    /*分割线宽度*/
    private val dividerWidth = dp(0.5f).toInt()

    init {
        this.divider = ColorDrawable(Color.parseColor("#1aFFFFFF"))
    }


    /**
     * Only right and bottom offsets are set; with no divider, no space is reserved.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        when (val divider = this.divider) {
            null -> {
                outRect.set(0, 0, 0, 0)
            }
            else -> {
                outRect.set(0, 0, divider.intrinsicWidth, divider.intrinsicHeight)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }

        // Saved so that restore at the end undoes the clip below; without the pair, the clip would
        // stay on the canvas for later drawing.
        canvas.save()

        /*下面代码可用于有padding的情况绘制分割线*/
        if (parent.clipToPadding) {
            // The clip keeps dividers out of the padding area while the list clips its children to
            // padding.
            val leftPadding = parent.paddingLeft
            val topPadding = parent.paddingTop
            val rightPadding = parent.width - parent.paddingRight
            val bottomPadding = parent.height - parent.paddingBottom
            canvas.clipRect(leftPadding, topPadding, rightPadding, bottomPadding)
        }

        parent.layoutManager?.apply {
            val size = parent.childCount
            var index = 0
            while (index < size) {
                // Example with spanCount 3: children 0 and 1 get a divider, and child 2 ends the
                // row and gets none. Index counts attached children, not adapter positions, so the
                // pattern matches rows only when the first child starts a row.
                if ((index + 1) % spanCount != 0) {
                    // 不是每行的末尾, 绘制垂直分割线
                    val itemView = parent.getChildAt(index)
                    this.getDecoratedBoundsWithMargins(itemView, bounds)
                    // Adding translationX makes the divider follow a cell while it is animated
                    // sideways.
                    val dividerRight = bounds.right + Math.round(itemView.translationX)
                    this@DividerItemDecoration.divider?.apply {
                        // Example: halfHeight of 10dp gives a 20dp line centred vertically on the
                        // cell, with its right edge on the cell's decorated right edge.
                        setBounds(dividerRight - dividerWidth, bounds.centerY() - halfHeight, dividerRight, bounds.centerY() + halfHeight)
                        draw(canvas)
                    }

                }
                index++
            }
        }


        /*还原状态*/
        canvas.restore()
    }

}
