/*
 * BaseAdapter that shows OperatorAdver items, each row with a title and an icon loaded through
 * AppHelpers. adverts may be replaced or left null, and a null list counts as zero rows. Rows are
 * recycled with a ViewHolder: a newly inflated view stores its holder in the tag, and a reused
 * view gets its holder back from that tag.
 */
package galbezo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galvovik.weather.R
import com.galvovik.weather.operator.model.OperatorAdver
import app.reflect.AppHelpers

class OperatorAdapter(val context: Context) : BaseAdapter() {
    class ViewHolder {
        var title: TextView? = null
        var icon: ImageView? = null
    }

    var adverts: List<OperatorAdver>? = null
    override fun getCount(): Int {
        return adverts?.size ?: 0
    }

    override fun getItem(position: Int): OperatorAdver? {
        var item: OperatorAdver? = null
        // Bounds are checked against count, so a negative or too-large position returns null
        // rather than throwing.
        if (position >= 0 && position < count) {
            item = adverts!![position]
        }
        return item
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        var holder: ViewHolder? = null
        if (convertView != null) {
            holder = convertView.tag as ViewHolder
        } else {
            holder = ViewHolder()
            convertView = View.inflate(context, R.layout.weatherplus_state_item, null)
            holder.icon = convertView.findViewById<View>(R.id.iv_gg_icon) as ImageView?
            holder.title = convertView.findViewById<View>(R.id.tv_gg_title) as TextView?
            convertView.tag = holder
        }
        val item = getItem(position)
        // A null item leaves a recycled row showing whatever it last held.
        if (item != null) {
            holder.title?.text = item.name
            val icon = holder.icon
            if (icon != null) {
                AppHelpers.loadImage(icon, item.iconUrl, null, null)
            }
        }
        return convertView
    }
}
