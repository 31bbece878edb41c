/*
 * Debounced click handler for one live index row: it passes the adapter's listPosition, the bound
 * position and the item to clickListener, skipping "false_data" placeholders.
 */
package app.home.list

import android.view.View
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import ui.click.DebouncedClickListener

class LiveIndexClickListener(
    val item: LiveIndex,
    val adapter: LiveIndexAdapter,
    val position: Int
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        if ("false_data" != item.name) {
            adapter.clickListener?.onItemClick(adapter.listPosition, position, item, view!!)
        }
    }
}
