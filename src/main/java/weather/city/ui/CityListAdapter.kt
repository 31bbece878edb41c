/*
 * Shows city records as single-text rows. It inflates item_city for each row and fills the row's
 * text view with the record's short name.
 */
package weather.city.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.dordenia.database.core.model.DBChinaCity
import ui.adapter.BaseRecyclerAdapter

class CityListAdapter(context: Context, list: List<DBChinaCity>?) :
    BaseRecyclerAdapter<DBChinaCity, RecyclerView.ViewHolder>(context, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false)
        return CityViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only ever creates CityViewHolder.
        val holder = viewHolder as CityViewHolder
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // A null item leaves the recycled row's previous text in place.
        if (item != null) {
            holder.titleView?.text = item.shortName
        }
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null

        init {
            // If the layout has no view with this id, titleView stays null and binding skips it
            // through the safe call.
            titleView = itemView.findViewById(R.id.text)
        }
    }
}
