/*
 * Gives each RecyclerView item equal left and right spacing, and top spacing on every item except
 * adapter position 0, leaving the bottom untouched. For example, with (8, 12) the first item gets
 * top 0, every later item gets top 12, and all get 8 on both sides.
 */
package app.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    val horizontalSpacing: Int,
    val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = horizontalSpacing
        outRect.left = horizontalSpacing
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0
        } else {
            outRect.top = verticalSpacing
        }
    }
}
