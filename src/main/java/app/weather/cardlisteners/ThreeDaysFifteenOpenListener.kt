/*
 * Opens FifteenDaysActivity from the three-day weather card when its fifteen-day link is tapped,
 * with debouncing inherited from DebouncedClickListener.
 */
package app.weather.cardlisteners

import android.view.View
import com.galvovik.weather.home.module.fifteen.FifteenDaysActivity
import com.galvovik.weather.home.module.main.card.impl.ThreeDaysViewCard
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import ui.click.DebouncedClickListener

/**
 * 三天天气卡中，点击，“查看15天天气” 事件监听器
 * @param viewCard 三天天气卡
 * @param weather 当前查询的天气模型
 */
class ThreeDaysFifteenOpenListener(
    private val viewCard: ThreeDaysViewCard,
    private val weather: DailyWeather
) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View?) {
        // Both arguments are fixed at construction, so every click passes the same day's
        // timeMillis.
        FifteenDaysActivity.start(viewCard.context, weather.timeMillis)
    }
}
