/*
 * Debounced click handler that passes a click to the adapter's item listener, using the position
 * fixed when the handler was built.
 */
package app.avatar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.click.DebouncedClickListener

class ItemClickTask(
    private val recyclerAdapter: BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>,
    private val position: Int,
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        if (view != null) {
            recyclerAdapter.listener?.onItemClick(view, position)
        }
    }
}
