/*
 * Binds one row per day of a temperature trend. Each row shows the date and weekday, an optional
 * festival or solar-term tag, a weather icon, the condition text and the temperature. On each
 * bind, the item's epoch-millisecond time goes through a Calendar to get the weekday and the
 * weekend colour. The same time is passed to the lunar repository to look up that day's festivals
 * and solar term. Items are expected to be RainWeatherBean, and every holder is cast to
 * TrendViewHolder.
 */
package com.galvovik.weather.home.module.forty.adapter

import ui.adapter.BaseRecyclerAdapter
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import java.io.Serializable
import java.util.Calendar
import app.lunar.LunarRepository as LunarCalendar
import date.DateUtils
import app.network.WeatherWidgetUtils

class TempTrendAdapter(
    context: Context,
    list: List<*>
) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TrendViewHolder).apply {
            super.onBindViewHolder(holder, position)
            // A null entry still binds as a default bean, so it shows the date for time 0 and
            // blank weather and temperature texts.
            val item = (getItem(position) as RainWeatherBean?) ?: RainWeatherBean()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = item.time
            // Calendar numbers the days 1 for Sunday through 7 for Saturday, and this one value
            // drives both the weekend check and the weekday name.
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            val isWeek = DateUtils.isWeekend(day)
            dateText?.text = DateUtils.format(item.time, "MM/dd") ?: ""
            // On weekends the date and weekday are both blue; on weekdays the date is plain white
            // and the weekday is white with the 0x99 alpha.
            dateText?.setTextColor(if (isWeek) Color.parseColor("#3ABEFF") else Color.parseColor("#ffffff"))
            weekText?.text = DateUtils.getWeekdayName(day, 2)
            weekText?.setTextColor(if (isWeek) Color.parseColor("#3ABEFF") else Color.parseColor("#99ffffff"))

            /**
             * 数据节日、节气的处理
             * */
            val lunarInfo = LunarCalendar.getLunarInfo(item.time)
            var lunarInfoTag: String? = null
            var lunarInfoTagSolar: String? = null
            // Only the first festival of the day is used as a tag.
            lunarInfo?.apply { lunarInfoTag = this.festivals?.firstOrNull() }
            lunarInfo?.apply { lunarInfoTagSolar = this.solarTerm }
            // Visibility is set on every bind because rows are recycled, and the tag is hidden
            // only when there is neither a festival nor a solar term.
            if (lunarInfoTag.isNullOrEmpty().and(lunarInfoTagSolar.isNullOrEmpty())) {
                tagText?.visibility = View.GONE
            } else {
                tagText?.visibility = View.VISIBLE
                if (lunarInfoTag.isNullOrEmpty().not()) {
                    tagText?.text = lunarInfoTag
                    tagText?.setTextColor(Color.parseColor("#FFB03C"))
                    tagText?.setBackgroundResource(R.drawable.home_module_daily_forty_holiday_bg)
                }
                // This check runs after the festival check, so on a day with both, the solar
                // term's text, colour and background overwrite the festival's.
                if (lunarInfoTagSolar.isNullOrEmpty().not()) {
                    tagText?.text = lunarInfoTagSolar
                    tagText?.setTextColor(Color.parseColor("#3ABEFF"))
                    tagText?.setBackgroundResource(R.drawable.home_module_daily_forty_solar_term_bg)
                }
            }
            iconText?.setImageResource(WeatherWidgetUtils.buildWeatherIconName(item.conditionId))
            weatherText?.text = item.weatherCond ?: ""
            temperatureText?.text = item.temp ?: ""
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.home_item_forty_trend_view, container, false)
        return TrendViewHolder(layout)
    }

    class TrendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var dateText: TextView? = view.findViewById(R.id.f_item_top)

        var weekText: TextView? = view.findViewById(R.id.f_item_week)

        var tagText: TextView? = view.findViewById(R.id.f_item_tag)

        var iconText: ImageView? = view.findViewById(R.id.f_item_icon)

        var weatherText: TextView? = view.findViewById(R.id.f_item_weather)

        var temperatureText: TextView? = view.findViewById(R.id.f_item_bottom)
    }

    class RainWeatherBean : Serializable {
        /**
         * Milliseconds since the epoch, used directly as the Calendar time and the lunar lookup
         * key.
         */
        var time: Long = 0
        var temp: String? = null
        var weatherCond: String? = null
        var conditionId: String? = null
    }
}
