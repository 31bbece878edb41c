/*
 * Shows LiveIndex entries as rows with an icon, a shortened status and the name followed by "指数".
 * BaseRecyclerAdapter supplies the context, the list and getItem, while onBindViewHolder fills
 * each LiveIndexViewHolder and attaches a LiveIndexClickListener that reports back through
 * clickListener together with listPosition. Entries named "false_data" are drawn blank.
 */
package app.home.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import ui.adapter.BaseRecyclerAdapter
import numbers.NumberParser

class LiveIndexAdapter(context: Context, list: List<LiveIndex>) : BaseRecyclerAdapter<LiveIndex, RecyclerView.ViewHolder>(context, list) {

    /**
     * Passed unchanged as the first argument of every onItemClick; this adapter never changes it,
     * so the owner sets it to tell its lists apart.
     */
    var listPosition = 0
    var clickListener: OnItemClickListener? = null

    interface OnItemClickListener{
        /**
         * position is the adapter position at bind time and view is the clicked row.
         */
        fun onItemClick(listPosition: Int, position: Int, item: LiveIndex, view: View)
    }

    class LiveIndexViewHolder(view: View) : RecyclerView.ViewHolder(view){
        /**
         * Each lookup is nullable and used only through safe calls, so a layout without one of
         * these ids just leaves that part unset.
         */
        var titleView: TextView? = view.findViewById(R.id.textview_title)
        var iconView: ImageView? = view.findViewById(R.id.imageview_icon)
        var valueView: TextView? = view.findViewById(R.id.textview_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_live_index, parent, false)
        return LiveIndexViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LiveIndexViewHolder
        super.onBindViewHolder(holder, position)
        // When getItem gives null nothing is bound, and the row keeps the content and click
        // listener from its previous binding.
        val item = getItem(position) as LiveIndex?
        if (item != null) {
            // The listener is attached before the placeholder check, so placeholder rows get one
            // too, but LiveIndexClickListener drops their clicks.
            holder.itemView.setOnClickListener(LiveIndexClickListener(item, this, position)) // 点击监听器
            if ("false_data" == item.name) {
                // Resource 0 clears the image, so a recycled row does not keep an earlier icon.
                holder.iconView?.setImageResource(0)
                holder.titleView?.text = ""
                holder.valueView?.text = ""
            } else {
                val iconView = holder.iconView
                if (iconView != null) {
                    // The type string is parsed to an int, and any value outside 1 to 25 maps to
                    // 0, which clears the icon.
                    val type = NumberParser.parseInt(item.type)
                    val drawable: Int = when (type) {
                        1 -> R.drawable.ic_index_allergy
                        2 -> R.drawable.ic_index_stink
                        3 -> R.drawable.ic_index_sick
                        4 -> R.drawable.ic_index_airdressing
                        5 -> R.drawable.ic_index_adverse
                        6 -> R.drawable.ic_index_car_washing
                        7 -> R.drawable.ic_index_comfort
                        8 -> R.drawable.ic_index_makeup
                        9 -> R.drawable.ic_index_cold
                        10 -> R.drawable.ic_index_drive
                        11 -> R.drawable.ic_index_rays
                        12 -> R.drawable.ic_index_dressing
                        13 -> R.drawable.ic_index_sport
                        14 -> R.drawable.ic_index_traffic
                        15 -> R.drawable.ic_index_tour
                        16 -> R.drawable.ic_index_cloth
                        17 -> R.drawable.ic_index_wealth
                        18 -> R.drawable.ic_index_love
                        19 -> R.drawable.ic_index_xingchenyouyou
                        20 -> R.drawable.ic_index_ultrasonic
                        21 -> R.drawable.ic_index_respiratory
                        22 -> R.drawable.ic_index_intuitive
                        23 -> R.drawable.ic_index_morning
                        24 -> R.drawable.ic_index_growth
                        25 -> R.drawable.ic_index_tourism
                        else -> 0
                    }
                    iconView.setImageResource(drawable)
                }
                var status = item.status
                // A status longer than four characters is cut to its first four plus "...", so
                // "ABCDEF" becomes "ABCD..."; null, empty or shorter statuses are shown as they
                // are.
                if(!status.isNullOrEmpty() && status.length > 4) status = status.substring(0, 4) + "..."
                holder.titleView?.text = status
                holder.valueView?.text = item.name + "指数"
            }
        }
    }
}
