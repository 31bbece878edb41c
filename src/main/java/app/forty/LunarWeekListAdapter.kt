/*
 * RecyclerView adapter that renders each LunarDayItem as a row with a date, a weekday, a festival
 * or solar-term badge, a weather icon and two text lines. Binding derives weekend colouring from
 * the item's timestamp and asks LunarRepository for that day's lunar info. The holder looks up its
 * views once and keeps them nullable, so a layout lacking an id just leaves that part unset.
 */
package app.forty

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lunar.LunarRepository
import app.network.WeatherWidgetUtils
import date.DateUtils
import com.galvovik.weather.R
import java.util.Calendar
import ui.adapter.BaseRecyclerAdapter

class LunarWeekListAdapter(context: Context?, list: List<*>?) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context!!, list) {

    /**
     * Row data filled by the caller. timeMillis drives the date, the weekday and the lunar lookup,
     * and -1 is only its default.
     */
    class LunarDayItem {
        @JvmField
        var timeMillis: Long = -1

        @JvmField
        var weatherCode: String? = null

        @JvmField
        var topText: String? = null

        @JvmField
        var bottomText: String? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.module_lunar_week_item, parent, false)
        return LunarDayViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LunarDayViewHolder
        super.onBindViewHolder(viewHolder, position)

        val dayItem = getItem(position) as LunarDayItem?
        if (dayItem == null) {
            // A null item returns here, leaving a recycled holder showing the previous row's
            // content.
            return
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dayItem.timeMillis
        // Weekend days use #3ABEFF for both date and weekday. Other days use white, with the
        // weekday at reduced alpha (#99ffffff).
        val isWeek = DateUtils.isWeekend(calendar[Calendar.DAY_OF_WEEK])

        viewHolder.dateView?.text = DateUtils.format(dayItem.timeMillis, "MM/dd")
        viewHolder.dateView?.setTextColor(
           if (isWeek) Color.parseColor("#3ABEFF") else Color.parseColor("#ffffff") )

        viewHolder.weekdayView?.text = DateUtils.getWeekdayName(calendar[Calendar.DAY_OF_WEEK], 2)
        viewHolder.weekdayView?.setTextColor(if (isWeek)
            Color.parseColor("#3ABEFF") else Color.parseColor("#99ffffff") )

        val extra = LunarRepository.getLunarInfo(dayItem.timeMillis)
        val festival = extra?.festivals?.firstOrNull()
        val term = extra?.solarTerm

        var hasFestival = false
        if (!festival.isNullOrEmpty() || !term.isNullOrEmpty()) {
            hasFestival = true
        }

        val festivalView = viewHolder.festivalView
        // Only the first festival is used, and it wins over a solar term. With no festival but a
        // term, the badge uses the solar-term background and blue text. With neither, it is GONE
        // rather than INVISIBLE, so it takes no space.
        if (hasFestival) {
            festivalView?.visibility = View.VISIBLE
            if (!festival.isNullOrEmpty()) {
                festivalView?.setBackgroundResource(R.drawable.drawable_lunar_day_festival)
                festivalView?.setTextColor(Color.parseColor("#FFB03C"))
                festivalView?.text = festival
            } else {
                festivalView?.setBackgroundResource(R.drawable.drawable_lunar_day_solar_term)
                festivalView?.setTextColor(Color.parseColor("#3ABEFF"))
                festivalView?.text = term
            }
        } else {
            festivalView?.visibility = View.GONE
        }

        // weatherCode is passed through even when null, and the icon resource comes from
        // buildWeatherIconName.
        viewHolder.weatherIconView?.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(dayItem.weatherCode, isBlue = false) )
        viewHolder.topView?.text = dayItem.topText
        viewHolder.bottomView?.text = dayItem.bottomText
    }

    /**
     * A null view throws. Lookups are cast with as TextView? or as ImageView?, so a missing id
     * gives null, while a view of another type throws ClassCastException.
     */
    class LunarDayViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @JvmField
        val dateView: TextView?

        @JvmField
        val weekdayView: TextView?

        @JvmField
        val festivalView: TextView?

        @JvmField
        val weatherIconView: ImageView?

        @JvmField
        val topView: TextView?

        @JvmField
        val bottomView: TextView?

        init {
            dateView = itemView.findViewById<View?>(R.id.module_lunar_day_date) as TextView?
            weekdayView = itemView.findViewById<View?>(R.id.module_lunar_day_weekday) as TextView?
            festivalView = itemView.findViewById<View?>(R.id.module_lunar_day_festival_info) as TextView?
            weatherIconView = itemView.findViewById<View?>(R.id.module_lunar_day_weather_icon) as ImageView?
            topView = itemView.findViewById<View?>(R.id.module_lunar_day_top_info) as TextView?
            bottomView = itemView.findViewById<View?>(R.id.module_lunar_day_bottom_info) as TextView?
        }
    }
}
