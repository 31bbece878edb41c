/*
 * RecyclerView adapter that renders DailyItem rows from the view_daily_vbinding layout, each row
 * having a title, an icon resource and a subtitle. Rows are read through the base getItem, so the
 * base limit applies, and click handling comes from the base class.
 */
package weather.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.font.AppFonts
import com.galvovik.weather.R
import ui.adapter.BaseRecyclerAdapter

class DailyWeatherAdapter(context: Context,dataList: List<*>?) :
    BaseRecyclerAdapter<DailyWeatherAdapter.DailyItem, DailyWeatherAdapter.DailyViewHolder>(
context, null) {

    override fun onBindViewHolder(holder: DailyViewHolder, position: Int) {
        // Must run first so the base class can attach the debounced click handler. If the item is
        // null, the row's views are left unchanged.
        super.onBindViewHolder(holder, position)

        getItem(position)?.let { item ->
            holder.titleView?.text = item.title
            holder.icon?.setImageResource(item.iconRes)
            holder.subtitleView?.text = item.subtitle
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_daily_vbinding, parent, false)
        val   inflate  = DailyViewHolder(itemView)
        // The subtitle font is set once per holder when it is created, not on every bind.
        inflate.subtitleView?.typeface = AppFonts.cardTitleFont
        return inflate
    }






    class DailyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 使用可空类型声明控件引用
        val icon: ImageView? = itemView.findViewById(R.id.icon)
        val titleView: TextView? = itemView.findViewById(R.id.title)
        val subtitleView: TextView? = itemView.findViewById(R.id.subtitle)
    }

    class DailyItem{
        var title:String?=null

        var iconRes:Int=0
        var  subtitle:String?=null
    }
}
