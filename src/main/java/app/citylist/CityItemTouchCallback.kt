package app.citylist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical drag to reorder the menu cities, only in edit mode and started from a row's handle;
 * the new order is reported once the drag ends.
 */
class CityItemTouchCallback(private val adapter: CityListAdapter?) : ItemTouchHelper.Callback() {
    private var moved = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val flags = if (adapter?.isEditMode == true) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(flags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter?.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition) ?: return false
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (moved) {
            moved = false
            adapter?.notifyReordered()
        }
    }
}
