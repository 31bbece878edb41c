/*
 * Shows plain strings using the same item_city layout as the city list, placing one string in each
 * row's text view.
 */
package weather.city.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import ui.adapter.BaseRecyclerAdapter

class StringListAdapter(context: Context, list: List<String>?) :
    BaseRecyclerAdapter<String, RecyclerView.ViewHolder>(context, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false)
        return StringViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as StringViewHolder
        // The cast relies on onCreateViewHolder, which only ever creates StringViewHolder.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // A null item clears the text, so a recycled row never shows an earlier string.
        holder.textView?.text = item
    }

    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null

        init {
            // If the layout has no view with this id, textView stays null and binding skips it
            // through the safe call.
            textView = itemView.findViewById(R.id.text)
        }
    }
}
