/*
 * Renders each colored city entry's colorMsg as HTML-styled text in an item_city_color row. The
 * API level decides which fromHtml overload is called.
 */
package weather.city.ui

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.module.citys.bean.ChinaColorCity
import ui.adapter.BaseRecyclerAdapter

class ColorCityListAdapter(context: Context, list: List<ChinaColorCity>?) :
    BaseRecyclerAdapter<ChinaColorCity, RecyclerView.ViewHolder>(context, list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_city_color, parent, false)
        return ColorCityViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only ever creates ColorCityViewHolder.
        val holder = viewHolder as ColorCityViewHolder
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // From API 24 (N) the overload with flags is called in legacy mode. Older versions only
        // offer the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null item or a null message renders as empty text, so a recycled row never keeps
            // its old message.
            holder.textView?.text = Html.fromHtml(item?.colorMsg ?: "", Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.textView?.text = Html.fromHtml(item?.colorMsg ?: "")
        }
    }

    class ColorCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null

        init {
            textView = itemView.findViewById(2131232048)
        }
    }
}
