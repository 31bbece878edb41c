/*
 * Shows plain strings, one per item_city_simple_string row, placing each string directly in the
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

class SimpleStringListAdapter(context: Context, list: List<String>?) :
    BaseRecyclerAdapter<String, RecyclerView.ViewHolder>(context, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_city_simple_string, parent, false)
        return SimpleStringViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only ever creates SimpleStringViewHolder.
        val holder = viewHolder as SimpleStringViewHolder
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // A null item clears the text, so a recycled row never shows an earlier string.
        holder.textView?.text = item
    }

    class SimpleStringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null

        init {
            // If the layout has no view with this id, textView stays null and binding skips it
            // through the safe call.
            textView = itemView.findViewById(R.id.text)
        }
    }
}
