/*
 * Fills ranked AQI rows for a RecyclerView from AqiRankData.AqiRankItem entries: the rank from the
 * position, the city and province names, the AQI value and a colored AQI label. keyword and
 * selectedCity are set from outside and only affect binding. A row whose city equals or is
 * contained in the keyword gets a light highlight, and a row matching the selected city's leader
 * shows a flag icon. Changes to either show up as rows are rebound.
 */
package ui.aqi

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.ResourceUtils
import com.galvovik.weather.R
import com.galvovik.weather.home.module.aqi.objects.AqiRankData
import com.dordenia.database.core.model.DBMenuCity
import ui.adapter.BaseRecyclerAdapter

class AqiRankAdapter(context: Context, dataList: MutableList<*>?) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context, dataList) {
    var selectedCity: DBMenuCity? = null
    var keyword: String? = null

    init {
        // Starts as an empty string instead of null, so the contains test in onBindViewHolder can
        // use it directly.
        keyword = ""
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AqiRankViewHolder
        super.onBindViewHolder(holder, position)

        // A null item returns before any view is touched.
        val aqiRankItem = getItem(position) as AqiRankData.AqiRankItem? ?: return
        if(viewHolder.rankView != null) {
            // The rank is one-based: position 0 shows 1.
            viewHolder.rankView!!.text = "${position + 1}"
        }
        if(viewHolder.nameView != null) {
            viewHolder.nameView!!.text = aqiRankItem.cityName ?: ""
        }
        if(viewHolder.subtitleView != null) {
            viewHolder.subtitleView!!.text = aqiRankItem.provinceName ?: ""
        }
        // A present value gets white text with its own label and background. A missing AQI is
        // shown as 0, with the text, text color and background that ResourceUtils gives for 0.
        if(aqiRankItem.aqiValue != null) {
            if(viewHolder.aqiValueView != null) {
                viewHolder.aqiValueView!!.text = "${aqiRankItem.aqiValue}"
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.setTextColor(Color.parseColor("#ffffff"))
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.text = ResourceUtils.getAqiText(aqiRankItem.aqiValue!!, true)
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.setBackgroundResource(ResourceUtils.getAqiBackgroundRes(aqiRankItem.aqiValue!!))
            }
        }else {
            if(viewHolder.aqiValueView != null) {
                viewHolder.aqiValueView!!.text = "0"
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.setTextColor(ResourceUtils.getAqiTextColor(0))
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.text = ResourceUtils.getAqiText(0, true)
            }
            if(viewHolder.aqiView != null) {
                viewHolder.aqiView!!.setBackgroundResource(ResourceUtils.getAqiBackgroundRes(0))
            }
        }
        // Every branch sets a color, so recycled rows never keep an old highlight. With the
        // keyword "Haidian District", a row named "Haidian" is highlighted through the contains
        // test; empty names are always cleared.
        if (aqiRankItem.cityName.isNullOrEmpty()) {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
        } else if (aqiRankItem.cityName == keyword) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#1affffff"))
        } else if (keyword!!.contains(aqiRankItem.cityName!!)) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#1affffff"))
        } else {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        // The flag shows when the city equals the selected city's leader or is contained in it. It
        // is hidden otherwise, including when no city is selected.
        if (!aqiRankItem.cityName.isNullOrEmpty() && selectedCity?.leader != null && (aqiRankItem.cityName == selectedCity!!.leader || selectedCity!!.leader!!.contains(aqiRankItem.cityName!!))) {
           if(viewHolder.flagView != null) {
               viewHolder.flagView!!.visibility = View.VISIBLE
           }
        }else {
            if(viewHolder.flagView != null) {
                viewHolder.flagView!!.visibility = View.GONE
            }
        }
        
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_aqi_rank_item, parent, false)
        return AqiRankViewHolder(view)
    }
    
    /**
     * Each view stays null when the layout lacks its id, and binding checks every one before use.
     */
    class AqiRankViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var rankView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_rank)
        var flagView: ImageView? = itemView.findViewById(R.id.item_aqi_rank_iv_drawable)
        var nameView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_name)
        var subtitleView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_provice)
        var aqiView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_aqi)
        var aqiValueView: TextView? = itemView.findViewById(R.id.item_aqi_rank_tv_aqi_value)
    }
}
