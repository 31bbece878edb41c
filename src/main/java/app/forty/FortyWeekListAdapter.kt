/*
 * RecyclerView adapter that shows one FortyWeatherWeekView per week item. It registers itself as
 * each view's select listener and forwards picked DrawDayItems to listener. Binding pushes the
 * DrawWeekItem and the shared calendar into the view, then redraws it. The two day-item layouts
 * are preloaded at construction.
 */
package app.forty

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import util.ResourceUtils
import com.galvovik.weather.R
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import com.galvovik.weather.home.module.forty.objects.DrawWeekItem
import com.galvovik.weather.home.module.forty.widget.FortyWeatherWeekView
import java.util.Calendar
import app.reflect.AppHelpers
import ui.adapter.BaseRecyclerAdapter
import weather.callback.DrawDayItemCallback

/**
 * A null context throws on construction.
 */
class FortyWeekListAdapter(context: Context?, list: List<*>?) : BaseRecyclerAdapter<Any?, RecyclerView.ViewHolder>(context!!, list), DrawDayItemCallback {

    @JvmField
    var calendar: Calendar? = null

    @JvmField
    var listener: DrawDayItemCallback? = null

    init {
        ResourceUtils.preloadLayout(R.layout.module_draw_day_item)
        ResourceUtils.preloadLayout(R.layout.module_draw_day_night_item)
    }

    override fun accept(drawDayItem: DrawDayItem?) {
        listener?.accept(drawDayItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val weekView = FortyWeatherWeekView(context)
        // Selections from this row arrive in accept, which drops them while listener is null.
        weekView.setSelectListener(this)
        return WeekViewHolder(weekView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as WeekViewHolder
        super.onBindViewHolder(viewHolder, position)

        val drawFields = getItem(position) as DrawWeekItem?
        val weekView = viewHolder.weekView
        val calendar = calendar
        // A null item is still assigned, not skipped. selectedDate comes from AppHelpers.cloneCalendar on the shared
        // calendar, or is null when calendar is unset.
        weekView.weekItem = drawFields
        weekView.selectedDate = if (calendar != null) AppHelpers.cloneCalendar(calendar) else null
        // The view's fields were set directly, so invalidate is needed to redraw a recycled row
        // with the new data.
        weekView.invalidate()
    }

    class WeekViewHolder(@JvmField val weekView: FortyWeatherWeekView) : RecyclerView.ViewHolder(weekView)
}
