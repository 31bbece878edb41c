/*
 * Adapts a list of arbitrary items to RecyclerView rows that all share one row layout.
 * onCreateViewHolder inflates that layout and wraps it in an ItemViewHolder, which looks up its
 * child views once. onBindViewHolder casts the holder back to ItemViewHolder and passes it to
 * BaseRecyclerAdapter's own binding for that position.
 */
package app.list.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import ui.adapter.BaseRecyclerAdapter

class ItemListAdapter(context: Context, dataList: List<Any>?) : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>(context, dataList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row inflates the same layout, whatever its view type. Passing the parent with
        // attachToRoot false gives the row layout params but leaves attaching it to RecyclerView.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.common_item_forecast15_hour, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail while onCreateViewHolder creates only ItemViewHolder instances.
        val viewHolder = holder as ItemViewHolder
        super.onBindViewHolder(viewHolder, position)
        getItem(position)

    }

    /**
     * Looks up the row's child views when the holder is created, partly by R constants and partly
     * by literal numeric ids.
     */
    internal class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var sectionView : View? = null
        private var footerView: View? = null

        init {
            // Only the section and footer views are kept; the other lookups are discarded.
            itemView.findViewById<TextView>(R.id.tvTime)
            itemView.findViewById<ImageView>(R.id.wWeather)
            itemView.findViewById<ImageView>(R.id.wTemperature)
            itemView.findViewById<ImageView>(2131231456)
            itemView.findViewById<ImageView>(2131231453)
            itemView.findViewById<ImageView>(2131232094)
            sectionView = itemView.findViewById(R.id.commonListSection)
            itemView.findViewById<TextView>(2131231009)
            itemView.findViewById<TextView>(2131231010)
            itemView.findViewById<ImageView>(2131231156)
            itemView.findViewById<ImageView>(2131231482)
            itemView.findViewById<TextView>(2131231007)
            itemView.findViewById<TextView>(2131231006)
            itemView.findViewById<TextView>(2131231012)
            footerView = itemView.findViewById(R.id.commonListFooter)
            itemView.findViewById<TextView>(2131230888)
            itemView.findViewById<TextView>(2131230890)
            itemView.findViewById<TextView>(2131231772)
            itemView.findViewById<TextView>(2131231746)
            itemView.findViewById<TextView>(2131230889)

        }
    }
}
