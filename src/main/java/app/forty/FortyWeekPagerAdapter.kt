/*
 * ViewPager adapter whose pages are the FortyWeatherWeekView instances the caller adds to
 * weekViews, one page each. It also implements DrawDayItemCallback and passes items on to
 * drawDayItemCallback. The two day-item layouts are preloaded when it is built.
 */
package app.forty

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import util.ResourceUtils
import com.galvovik.weather.R
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import com.galvovik.weather.home.module.forty.widget.FortyWeatherWeekView
import java.util.Calendar
import weather.callback.DrawDayItemCallback

class FortyWeekPagerAdapter(context: Context?) : PagerAdapter(), DrawDayItemCallback {

    @JvmField
    val weekViews = mutableListOf<FortyWeatherWeekView>()

    @JvmField
    var subCalendars: Calendar? = null

    @JvmField
    var drawDayItemCallback: DrawDayItemCallback? = null

    init {
        ResourceUtils.preloadLayout(R.layout.module_draw_day_item)
        ResourceUtils.preloadLayout(R.layout.module_draw_day_night_item)
    }

    /**
     * Forwards items to drawDayItemCallback; while it is null they are dropped.
     */
    override fun accept(drawDayItem: DrawDayItem?) {
        drawDayItemCallback?.accept(drawDayItem)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun getCount(): Int {
        return weekViews.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // This adds the same instance held in weekViews, so a view must not already have a parent
        // when its page is created, or addView throws.
        val weekView = weekViews[position]
        container.addView(weekView)
        return weekView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (any is View) {
            container.removeView(any)
        }
    }

    override fun getItemPosition(any: Any): Int {
        // POSITION_NONE makes every page be recreated on notifyDataSetChanged, which picks up
        // edits to weekViews.
        return POSITION_NONE
    }
}
