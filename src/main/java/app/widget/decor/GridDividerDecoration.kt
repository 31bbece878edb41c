/*
 * Reserves space for and draws dividers between RecyclerView grid items. getItemOffsets gives each
 * item dividerSize of right and/or bottom space, chosen by the isLastRow and isLastColumn tests.
 * onDraw then strokes a rectangle under each attached child outside the last row and one to the
 * right of each child outside the last column. Both tests depend on the layout manager type and on
 * getSpanCount.
 */
package app.widget.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.PaintHelpers
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.reflect.AppHelpers

/**
 * 网格分割线
 */
class GridDividerDecoration : RecyclerView.ItemDecoration {

    /** 分割线尺寸  */
    private var dividerSize: Int = 0
    /**
     * verticalPaint strokes the horizontal lines under each child and horizontalPaint the vertical
     * lines to its right; both get identical settings.
     */
    private var verticalPaint: Paint
    private var horizontalPaint: Paint


    constructor(context: Context, dividerSize: Int, isDash: Boolean) {
        this.dividerSize = dividerSize
        verticalPaint = PaintHelpers.newPaint(true).apply {
            strokeWidth = AppHelpers.dpToPx(0.5f)
            color = Color.parseColor("#1affffff")
            style = Paint.Style.STROKE
            // With isDash, strokes alternate 10px drawn and 10px skipped.
            if (isDash) pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }

        horizontalPaint = PaintHelpers.newPaint(true).apply {
            strokeWidth = AppHelpers.dpToPx(0.5f)
            color = Color.parseColor("#1affffff")
            style = Paint.Style.STROKE
            if (isDash) pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = getSpanCount(parent)
        // Without an adapter the method returns before setting any offsets.
        val childCount = parent.adapter?.itemCount ?: return
        val itemPosition = parent.getChildAdapterPosition(view)

        // Example with GridLayoutManager, spanCount 3 and 7 items: position 6 gets only right
        // space, positions 2 and 5 get only bottom space, and the rest get both; the last-row test
        // wins when both hold.
        when {
            isLastRow(parent, itemPosition, spanCount, childCount) -> outRect.set(
                0,
                0,
                dividerSize,
                0
            )

            isLastColumn(parent, itemPosition, spanCount, childCount) -> outRect.set(
                0,
                0,
                0,
                dividerSize
            )

            else -> outRect.set(0, 0, dividerSize, dividerSize)
        }
    }

    /**
     * Works on attached children only: i is their index and childCount is their number, and both
     * go into the row and column tests.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val spanCount = getSpanCount(parent)

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (!isLastRow(parent, i, spanCount, childCount)) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.left - params.leftMargin
                val right = child.right + params.rightMargin + dividerSize
                // The rectangle spans dividerSize below the child's bottom margin edge and runs
                // dividerSize past its right margin; STROKE style outlines it rather than filling
                // it.
                val halfDivider = dividerSize
                val bottom = child.bottom + params.bottomMargin
                c.drawRect(
                    left.toFloat(),
                    bottom.toFloat(),
                    right.toFloat(),
                    (bottom + halfDivider).toFloat(),
                    verticalPaint
                )
            }
        }

        val childCountRight = parent.childCount
        val spanCountRight = getSpanCount(parent)

        for (i in 0 until childCountRight) {
            val childRight = parent.getChildAt(i)
            if (!isLastColumn(parent, i, spanCountRight, childCountRight)) {
                val params = childRight.layoutParams as RecyclerView.LayoutParams
                val top = childRight.top - params.topMargin
                val bottom = childRight.bottom + params.bottomMargin
                // The rectangle is dividerSize wide from the child's right margin edge and covers
                // its height including margins.
                val left = childRight.right + params.rightMargin
                val halfDivider = dividerSize
                c.drawRect(
                    left.toFloat(),
                    top.toFloat(),
                    (left + halfDivider).toFloat(),
                    bottom.toFloat(),
                    horizontalPaint
                )
            }
        }
    }

    /**
     * 获取列数
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // -1 remains for any manager other than the two grid types.
        var spanCount = -1
        val layoutManager = parent.layoutManager

        when (layoutManager) {
            is GridLayoutManager -> spanCount = layoutManager.spanCount
            is StaggeredGridLayoutManager -> spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    private fun isLastRow(
        parent: RecyclerView,
        pos: Int,
        spanCount: Int,
        childCount: Int
    ): Boolean {
        val layoutManager = parent.layoutManager

        // GridLayoutManager must be tested before LinearLayoutManager because it subclasses it.
        if (layoutManager is GridLayoutManager) {
            // The last row is the remainder, or a full spanCount when items divide evenly: 7 items
            // in 3 spans gives position 6 only, and 6 items gives positions 3 to 5.
            val rem = childCount % spanCount
            return if (rem == 0) pos >= childCount - spanCount else pos >= childCount - rem
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // Orientation 1 is StaggeredGridLayoutManager.VERTICAL and uses the grid rule;
            // horizontally, positions 2, 5, 8 end a row at spanCount 3.
            if (layoutManager.orientation == 1) {
                val rem = childCount % spanCount
                return if (rem == 0) pos >= childCount - spanCount else pos >= childCount - rem
            } else {
                return (pos + 1) % spanCount == 0
            }
        } else if (layoutManager is LinearLayoutManager) {
            // Only the final adapter item counts; spanCount is ignored here.
            return pos >= parent.adapter!!.itemCount - 1
        }
        return false
    }

    private fun isLastColumn(
        parent: RecyclerView,
        pos: Int,
        spanCount: Int,
        childCount: Int
    ): Boolean {
        val layoutManager = parent.layoutManager

        if (layoutManager is GridLayoutManager) {
            return (pos + 1) % spanCount == 0
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return (pos + 1) % spanCount == 0
            } else {
                // Horizontally, the trailing remainder is the last column: 7 items in 3 spans
                // gives position 6, and an even split gives none.
                return if (pos >= childCount - childCount % spanCount) {
                    //最后一列
                    true
                } else {
                    false
                }
            }
        }
        // Other managers, including LinearLayoutManager, have no last column, so onDraw draws a
        // right-side line for every child.
        return false
    }
}
