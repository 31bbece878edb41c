/*
 * Draws a 1 px translucent white line above every list item except the one at adapter position 0.
 * getItemOffsets reserves that pixel as top spacing and sets dividerOffset. onDraw then uses
 * dividerOffset as the line's height, spanning the RecyclerView's width between its paddings.
 */
package app.recycler.decor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.PaintHelpers
import androidx.recyclerview.widget.RecyclerView

class ItemDivider : RecyclerView.ItemDecoration() {

    private var dividerOffset = 0f
    private var dividerPaint: Paint = PaintHelpers.newPaint(true)

    init {
        // The color is in #AARRGGBB format: white with alpha 0x1a, about 10% opaque.
        dividerPaint.color = Color.parseColor("#1affffff")

    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemAdapterPosition = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1) also differs from 0, so views with an unknown position get the offset
        // too.
        if (itemAdapterPosition != 0) {

            outRect.top = 1
            dividerOffset = 1f

        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val itemView = parent.getChildAt(i)
                val childAdapterPosition = parent.getChildAdapterPosition(itemView)
                if (childAdapterPosition != 0) {

                    // Example: an item whose top is at 120 gets a rectangle from y 119 to y 120,
                    // inside the reserved gap.
                    c.drawRect(
                        parent.paddingLeft.toFloat(),
                        itemView.top.toFloat() - dividerOffset,
                        parent.width.toFloat() - parent.paddingRight,
                        itemView.top.toFloat(),
                        dividerPaint
                    )
                }
            }
        }

    }
}
