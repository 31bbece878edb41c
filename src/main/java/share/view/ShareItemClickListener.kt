/*
 * Forwards a list item click to the share view's listener as onShareTypeClick, passing the adapter
 * item at that position cast to ShareType. Nothing happens when no listener is set.
 */
package share.view

import android.view.View
import com.galvovik.weather.module.share.widget.ShareWeatherView
import ui.adapter.BaseRecyclerAdapter

// From class: share.view.ShareItemClickListener
class ShareItemClickListener(private val view: ShareWeatherView) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClick(view: View, i: Int) {
        this.view.listener?.onShareTypeClick(this.view.adapter?.getItem(i) as ShareWeatherView.ShareType?)
    }
}
