/*
 * Adapts a list of HourlyItem to cells of a list or grid view, reusing cells through a ViewHolder
 * stored in each view's tag. getView fills the time and label text, picks the highlight or normal
 * icon, tints the cell at selectedPosition, and sets divider visibility from the position alone.
 * The companion holds twelve two-hour ranges starting at 23:00 and twelve names aligned with them
 * by index.
 */
package hourly

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.font.AppFonts
import app.log.AppLog
import com.galvovik.weather.R

class HourlyAdapter(val context: Context) : BaseAdapter() {
    /**
     * Null means an empty adapter: getCount returns 0 and getItem returns null.
     */
    var items: MutableList<HourlyItem>? = null
    var selectedPosition: Int = 0

    override fun getCount(): Int {
        return items.let {
            it?.size ?: 0
        }
    }

    override fun getItem(position: Int): HourlyAdapter.HourlyItem? {
        // An out-of-range position returns null, and getView then returns the view without
        // rebinding it.
        return if (position >= 0 && position < count) {
            items!![position]
        } else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var view: View? = convertView
        // A recycled view always has a holder, because every view inflated below gets its tag set
        // before it is returned.
        if(view != null) {
            holder = view.tag as ViewHolder
        } else {
            holder = ViewHolder()
            view = View.inflate(context, R.layout.adapter_hourly, null)

            // The typeface is set only at inflation, and recycled cells keep it.
            holder.timeText = view.findViewById<TextView>(R.id.item_hourly_time)?.apply {
                typeface = AppFonts.huangOtherFont
            }
            holder.nameText = view.findViewById<TextView>(R.id.item_hourly_name)
            holder.icon =  view.findViewById<ImageView>(R.id.item_hourly_img)
            holder.leftDivider = view.findViewById<View>(R.id.hourly_left_divider)
            holder.rightDivider = view.findViewById<View>(R.id.hourly_right_divider)
            holder.root = view

            view.tag = holder
        }

        getItem(position)?.apply {
            holder.timeText?.text = timeRange
            holder.nameText?.text = label

            var iconId = R.mipmap.weather_hourly_normal
            if (highlighted == true) {
                iconId = R.mipmap.weather_hourly_highlight
            }
            holder.icon?.setImageResource(iconId)

            holder.root?.apply {
                setBackgroundColor(if (selectedPosition == position) Color.parseColor("#FAE2D2") else Color.TRANSPARENT)
            }

            holder.rightDivider?.apply {
                // Hidden on every fourth cell: position 3 gives (3+1)%4 = 0, so GONE; position 4
                // gives 1, so VISIBLE.
                visibility = if ((position + 1) % 4 == 0 ) View.GONE else View.VISIBLE
            }

            AppLog.error("jdoe", "(position + 1) % 4 = ${(position + 1) % 4}  rightDivider.visibility=${if (holder.rightDivider?.visibility == View.VISIBLE) "VISIBLE" else "GONE"}")

            holder.leftDivider?.run {
                var leftVisibility = View.VISIBLE
                // Positions 0 to 7 keep the left divider and 8 and above hide it, which with
                // twelve items are the last four.
                if(position >= 8) {
                    leftVisibility = View.GONE
                }
                visibility = leftVisibility
            }
        }

        return view
    }

    class ViewHolder {
        var root: View? = null
        var timeText: TextView? = null
        var nameText: TextView? = null
        var icon: ImageView? = null
        var leftDivider: View? = null
        var rightDivider: View? = null
    }

    class HourlyItem {
        var index: Int = 0
        /**
         * Defaults to true, so an item shows the highlight icon unless this is cleared.
         */
        var highlighted: Boolean = true
        var timeRange: String? = null
        var label: String? = null
    }

    companion object {
        /**
         * Index 0 spans midnight, and each range pairs with ZODIAC_NAMES at the same index.
         */
        val TIME_RANGES = arrayOf(
                "23:00~00:59", "01:00~02:59",
                "03:00~04:59", "05:00~06:59",
                "07:00~08:59", "09:00~10:59",
                "11:00~12:59", "13:00~14:59",
                "15:00~16:59", "17:00~18:59",
                "19:00~20:59", "21:00~22:59"
        )

        val ZODIAC_NAMES = arrayOf(
                "子时", "丑时", "寅时", "卯时", "辰时",
                "巳时", "午时", "未时", "申时", "酉时",
                "戌时", "亥时"
        )
    }
}
