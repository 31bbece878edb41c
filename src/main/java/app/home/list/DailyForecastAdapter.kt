/*
 * Binds daily forecast rows in a RecyclerView. Each row shows, for one DailyWeather item, a date,
 * a relative day label, an air-quality badge, a condition icon and text, and a temperature range.
 * onCreateViewHolder inflates the row and applies the card title font, then onBindViewHolder fills
 * the cached views. The day difference from DateUtils.daysBetween drives most choices: negative
 * days are dimmed, -1, 0 and 1 get fixed labels, and only day 0 takes its icon and condition from
 * the current time. Weekend dates are tinted blue in both the dimmed and the normal style.
 */
package app.home.list

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.font.AppFonts
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import date.DateUtils
import app.network.WeatherWidgetUtils
import java.util.Calendar
import numbers.NumberParser
import util.ResourceUtils
import ui.adapter.BaseRecyclerAdapter

class DailyForecastAdapter(context: Context) : BaseRecyclerAdapter<DailyWeather, RecyclerView.ViewHolder>(context, null) {
    /**
     * Each view is nullable because findViewById returns null when the layout lacks the id, and
     * every use below checks for null first.
     */
    class DailyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView? = itemView.findViewById<TextView>(R.id.daily_date)

        val dayLabelView: TextView? = itemView.findViewById<TextView>(R.id.daily_day_label)

        val precipitationView: TextView? = itemView.findViewById<TextView>(R.id.daily_precipitation)

        val iconView: ImageView? = itemView.findViewById<ImageView>(R.id.daily_icon)

        val conditionView: TextView? = itemView.findViewById<TextView>(R.id.daily_condition)

        val summaryView: TextView? = itemView.findViewById<TextView>(R.id.daily_summary)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only DailyViewHolder instances come from onCreateViewHolder, so the cast holds for rows
        // created by this adapter.
        val viewHolder: DailyViewHolder = holder as DailyViewHolder

        super.onBindViewHolder(viewHolder, position)

        // A null item leaves the recycled row showing whatever it showed before.
        val item = getItem(position) as DailyWeather?
        if (item != null) {
            val currentCal = Calendar.getInstance()
            val forecastCal = item.calendar
            //与当前真实时间的日差
            val dayDiff: Long = DateUtils.daysBetween(currentCal, forecastCal!!)
            //判断是否为周末
            val isWeekend = DateUtils.isWeekend(forecastCal.get(Calendar.DAY_OF_WEEK))
            // Both branches set every text color and the icon alpha, because recycled rows would
            // otherwise keep the previous item's style. Past days use translucent #66-prefixed
            // colors and half icon alpha; today and later use brighter colors and full alpha.
            if (dayDiff < 0) {
                //不是今天的天气预报
                if (isWeekend) {
                    if (viewHolder.dateView != null)
                        viewHolder.dateView.setTextColor(Color.parseColor("#663ABEFF"))
                    if (viewHolder.dayLabelView != null)
                        viewHolder.dayLabelView.setTextColor(Color.parseColor("#663ABEFF"))
                } else {
                    if (viewHolder.dateView != null)
                        viewHolder.dateView.setTextColor(Color.parseColor("#66ffffff"))
                    if (viewHolder.dayLabelView != null)
                        viewHolder.dayLabelView.setTextColor(Color.parseColor("#66ffffff"))
                }
                if (viewHolder.conditionView != null)
                    viewHolder.conditionView.setTextColor(Color.parseColor("#66ffffff"))
                if (viewHolder.summaryView != null)
                    viewHolder.summaryView.setTextColor(Color.parseColor("#66ffffff"))
                if (viewHolder.iconView != null)
                    viewHolder.iconView.setAlpha(0.50f)
            } else {
                if (isWeekend) {
                    if (viewHolder.dateView != null)
                        viewHolder.dateView.setTextColor(Color.parseColor("#3ABEFF"))
                    if (viewHolder.dayLabelView != null)
                        viewHolder.dayLabelView.setTextColor(Color.parseColor("#3ABEFF"))
                } else {
                    if (viewHolder.dateView != null)
                        viewHolder.dateView.setTextColor(Color.parseColor("#99ffffff"))
                    if (viewHolder.dayLabelView != null)
                        viewHolder.dayLabelView.setTextColor(Color.parseColor("#ffffff"))
                }
                if (viewHolder.conditionView != null)
                    viewHolder.conditionView.setTextColor(Color.parseColor("#ffffff"))

                if (viewHolder.summaryView != null)
                    viewHolder.summaryView.setTextColor(Color.parseColor("#ffffff"))

                if (viewHolder.iconView != null)
                    viewHolder.iconView.setAlpha(1.0f)
            }

            if (viewHolder.dateView != null) {
                viewHolder.dateView.setText(DateUtils.format(item.getTimeMillis(), "MM/dd"))
            }
            if (viewHolder.dayLabelView != null) {
                val dayLabel: String
                // For example a dayDiff of 1 shows 明天, while 3 or -4 fall through to the weekday
                // name of that date.
                dayLabel = if (dayDiff == -1L) {
                    "昨天"
                } else if (dayDiff == 0L) {
                    "今天"
                } else if (dayDiff == 1L) {
                    "明天"
                } else {
                    DateUtils.getWeekdayName(forecastCal[Calendar.DAY_OF_WEEK], 2)
                }
                viewHolder.dayLabelView.setText(dayLabel)
            }
            // parseInt falls back to -1 here. Any value below 0 hides the badge with INVISIBLE,
            // which keeps its space in the layout so the row does not shift.
            val aqi: Int = NumberParser.parseInt(item.aqi, -1)
            if (aqi < 0) {
                if (viewHolder.precipitationView != null) viewHolder.precipitationView.setVisibility(View.INVISIBLE)
            } else {
                if (viewHolder.precipitationView != null) viewHolder.precipitationView.setVisibility(View.VISIBLE)
                if (viewHolder.precipitationView != null) viewHolder.precipitationView.setText(ResourceUtils.getAqiText(aqi, true))
                //aqi
                if (viewHolder.precipitationView != null)
                    viewHolder.precipitationView.setBackgroundResource(ResourceUtils.getAqiBackgroundRes(aqi))
            }
            // Days other than today always use the day icon style. Today asks DateUtils.isDayTime,
            // which is separate from the hour check that picks the condition id below.
            val day = if (dayDiff == 0L) DateUtils.isDayTime() else true

            // Today before 06:00 or from 18:00 on uses the night condition
            val conditionId: String?
            if (dayDiff == 0L) {
                val actHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                val isNight = !(actHour in 6..17)
                conditionId = if (isNight)
                    item.conditionIdNight
                else
                    item.conditionIdDay
            } else {
                conditionId = item.conditionIdDay
            }
            if (viewHolder.iconView != null) {
                viewHolder.iconView.setImageResource(
                    WeatherWidgetUtils.buildWeatherIconName(conditionId, isDay = day)
                )
            }
            if (viewHolder.conditionView != null) {
                viewHolder.conditionView.setText(item.getConditionText())
            }
            //temperature
            if (viewHolder.summaryView != null) {
                viewHolder.summaryView.setText(item.formatTemperatureRange())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_daily_forecast, parent, false)
        val viewHolder: DailyViewHolder = DailyViewHolder(view)
        // The font is set once per created row, so binding does not apply it again.
        if (viewHolder.summaryView != null) {
            viewHolder.summaryView.setTypeface(AppFonts.cardTitleFont)
        }
        return viewHolder
    }
}
