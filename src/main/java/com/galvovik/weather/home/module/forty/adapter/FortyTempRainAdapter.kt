/*
 * Binds a list of index entries into rows, each with an icon, a description and an action label. A
 * row shows "立即查看" with a right-arrow drawable when the entry has a title, and "--" with no
 * drawable when it does not. Every row is inflated from one layout, and every holder is cast to
 * TempRainViewHolder. Entries must be TempRainIndexItem, and a null entry leaves the row as it was
 * last bound.
 */
package com.galvovik.weather.home.module.forty.adapter

import ui.adapter.BaseRecyclerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import java.io.Serializable
import util.ResourceUtils

class FortyTempRainAdapter(
    context: Context,
    list: List<*>
) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context, list) {

    /**
     * Loaded once per adapter and shared by every row as the trailing drawable of the action
     * label.
     */
    val actionIcon: Drawable? = ResourceUtils.getDrawable(R.mipmap.weather_ic_arrow_right)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TempRainViewHolder).apply {
            super.onBindViewHolder(holder, position)
            // A null item returns early, so a recycled row keeps the contents of its previous
            // binding.
            val item = getItem(position) as TempRainIndexItem? ?: return
            iconView?.setImageResource(item.icon)
            // The description fills titleText, while the title only decides which action label the
            // row shows.
            titleText?.text = item.desc
            if (item.title.isNullOrEmpty()) {
                actionText?.text = "--"
                // Clearing the drawable is needed because a recycled row may still carry the arrow
                // from an entry that had a title.
                actionText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                actionText?.text = "立即查看"
                actionText?.setCompoundDrawablesWithIntrinsicBounds(null, null, actionIcon, null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.home_item_forty_temp_rain_index_view, parent, false)
        return TempRainViewHolder(layout)
    }

    class TempRainViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var actionText: TextView? = view.findViewById(R.id.lnf_t_item_action)

        var iconView: ImageView? = view.findViewById(R.id.lnf_t_item_ic)

        var titleText: TextView? = view.findViewById(R.id.lnf_t_item_title)
    }

    class TempRainIndexItem : Serializable {

        var type: Int = 0

        @DrawableRes
        var icon: Int = 0

        var title: String? = null

        var desc: String? = null
    }
}
