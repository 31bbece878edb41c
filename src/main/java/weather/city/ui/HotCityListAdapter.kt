/*
 * Lists hot cities in item_hot_city rows. Each row shows the city name, and the icon is visible
 * only on the first row.
 */
package weather.city.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.module.citys.objects.HotCityBean
import ui.adapter.BaseRecyclerAdapter

class HotCityListAdapter(context: Context, list: List<HotCityBean>?) :
    BaseRecyclerAdapter<HotCityBean, RecyclerView.ViewHolder>(context, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_city, parent, false)
        return HotCityViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only ever creates HotCityViewHolder.
        val holder = viewHolder as HotCityViewHolder
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Both branches set visibility because holders are recycled. For example, a holder first
        // bound at position 0 and later reused at position 4 must hide its icon again.
        if (position == 0) {
            holder.iconView?.visibility = View.VISIBLE
        } else {
            holder.iconView?.visibility = View.GONE
        }
        // A null item sets the text to null, which clears the row rather than keeping the old
        // name.
        holder.nameView?.text = item?.cityName
    }

    /**
     * 热门城市ViewHandler
     */
    class HotCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = null
        var iconView: ImageView? = null

        init {
            nameView = itemView.findViewById(R.id.text)
            iconView = itemView.findViewById(R.id.icon)
        }
    }
}
