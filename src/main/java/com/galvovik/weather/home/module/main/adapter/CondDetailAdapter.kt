/*
 * Lists weather detail rows, each with a title, an icon resource and a description, in rows
 * inflated from item_weather_info. The constructor casts the untyped list to CondIndexItem
 * elements, and the cast is not checked. onCreateViewHolder builds a CondViewHolder that looks up
 * its three views once. onBindViewHolder then fills those views from getItem, and leaves the row
 * as it was when the item is null.
 */
package com.galvovik.weather.home.module.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import ui.adapter.BaseRecyclerAdapter
import com.galvovik.weather.R

// 天气详情条目
class CondDetailAdapter(context: Context, list: List<*>?) : BaseRecyclerAdapter<CondDetailAdapter.CondIndexItem, RecyclerView.ViewHolder>(context, list as List<CondDetailAdapter.CondIndexItem>?) {

    // 天气详情ViewHolder
    class CondViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var titleView: TextView? = null
        var iconView: ImageView? = null
        var descView: TextView? = null

        /**
         * The views are looked up once per holder instead of on every bind. An id missing from the
         * layout leaves its field null, and binding then skips that view through safe calls.
         */
        init {
            titleView = itemView?.findViewById(R.id.tv_weatherInfo_item_title)
            iconView = itemView?.findViewById(R.id.iv_weatherInfo_item_icon)
            descView = itemView?.findViewById(R.id.tv_weatherInfo_item_desc)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_weather_info, parent, false)
        return CondViewHolder(contentView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast relies on onCreateViewHolder, which only ever creates CondViewHolder.
        val cond = holder as CondViewHolder
        // The base bind runs before this adapter's own fields are set.
        super.onBindViewHolder(holder, position)
        val indexItem = getItem(position) as CondIndexItem?
        indexItem?.let {
            cond.titleView?.text = it.title
            cond.iconView?.setImageResource(it.icon)
            cond.descView?.text = it.desc
        }
    }

    // 天气条目对象
    class CondIndexItem : Serializable {
        var title: String? = null
        /**
         * Holds a drawable resource id, which binding passes straight to setImageResource.
         */
        var icon = 0
        var desc: String? = null

    }

}
