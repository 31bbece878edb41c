/*
 * RecyclerView adapter that shows ListItem rows with a title, a subtitle and an optional tinted
 * icon. Each holder inflates module_weather_week_overview_item, and binding is delegated to
 * OverviewViewHolder.setValue.
 */
package app.forty

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.ResourceUtils
import com.galvovik.weather.R
import ui.adapter.BaseRecyclerAdapter

class WeekOverviewAdapter(context: Context?, list: List<*>?) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context!!, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.module_weather_week_overview_item, parent, false)
        return OverviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OverviewViewHolder
        super.onBindViewHolder(viewHolder, position)

        // Null items return early, so a recycled row keeps its previous text and icon.
        val listItem = getItem(position) as ListItem? ?: return
        viewHolder.setValue(listItem)
    }

    class ListItem {
        @JvmField
        var title: String? = null

        @JvmField
        var subtitle: String? = null

        /**
         * -1 marks no icon; any other value is turned into a tint by ResourceUtils.getAqiColor.
         */
        @JvmField
        var iconColor = -1
    }

    class OverviewViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @JvmField
        val titleView: TextView?

        @JvmField
        val subtitleView: TextView?

        @JvmField
        val iconView: ImageView?

        init {
            // Views are looked up once per holder. A missing id leaves the field null, and its ?.
            // calls then do nothing.
            titleView = itemView.findViewById<View?>(R.id.module_weather_week_overview_title) as TextView?
            subtitleView = itemView.findViewById<View?>(R.id.module_weather_week_overview_subtitle) as TextView?
            iconView = itemView.findViewById<View?>(R.id.module_weather_week_overview_icon) as ImageView?
        }

        fun setValue(listItem: ListItem) {
            titleView?.text = listItem.title
            subtitleView?.text = listItem.subtitle
            // Visibility is set on both branches so a recycled row cannot keep an icon from a
            // previous item; for example, iconColor -1 hides the icon with GONE, freeing its
            // space.
            if (listItem.iconColor != -1) {
                iconView?.visibility = View.VISIBLE
                iconView?.setColorFilter(ResourceUtils.getAqiColor(listItem.iconColor))
            } else {
                iconView?.visibility = View.GONE
            }
        }
    }
}
