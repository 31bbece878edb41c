/*
 * Binds a list of LegendItem entries, each with a title, subtitle and color, into inflated legend
 * rows for a RecyclerView. The untyped list passed in is cast unchecked to the base adapter's
 * element type, and each bound item is cast to LegendItem. The list must therefore hold only
 * LegendItem or null.
 */
package ui.aqi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.home.module.aqi.widget.RoundCornerView
import ui.adapter.BaseRecyclerAdapter

@Suppress("UNCHECKED_CAST")
class AqiLegendAdapter(context: Context, dataList: MutableList<*>?) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context, dataList as MutableList<Any?>?) {

    /**
     * One legend entry; color is a color int handed to RoundCornerView.setRoundCornerColor.
     */
    class LegendItem {
        var title: String? = null
        var subtitle: String? = null
        var color = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_aqi_legend_item, parent, false)
        return LegendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LegendViewHolder
        super.onBindViewHolder(holder, position)
        // A null entry leaves the recycled row showing whatever it was last bound to.
        val legendItem = getItem(position) as LegendItem?
        if (legendItem != null) {
            if(viewHolder.titleView != null) {
                viewHolder.titleView!!.text = legendItem.title
            }
            if(viewHolder.subtitleView != null) {
                viewHolder.subtitleView!!.text = legendItem.subtitle
            }
            if(viewHolder.colorView != null) {
                viewHolder.colorView!!.setRoundCornerColor(legendItem.color)
            }
        }
    }

    /**
     * Looks up its three views once per created holder. A view stays null if the layout lacks its
     * id, and binding then skips it.
     */
    class LegendViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var titleView: TextView? = itemView!!.findViewById(R.id.item_aqi_legend_tv_title)
        var subtitleView: TextView? = itemView!!.findViewById(R.id.item_aqi_legend_tv_subtitle)
        var colorView: RoundCornerView? = itemView!!.findViewById(R.id.item_aqi_legend_rcv_color)
    }
}
