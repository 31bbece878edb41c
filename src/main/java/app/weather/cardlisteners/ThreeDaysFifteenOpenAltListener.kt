/*
 * Opens FifteenDaysActivity on a debounced click, passing the three-day card's context and the
 * timeMillis of the DailyWeather given at construction; it does the same as
 * ThreeDaysFifteenOpenListener.
 */
package app.weather.cardlisteners

import android.view.View
import com.galvovik.weather.home.module.fifteen.FifteenDaysActivity
import com.galvovik.weather.home.module.main.card.impl.ThreeDaysViewCard
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import ui.click.DebouncedClickListener

/**
 * “查看15天天气” 事件监听器
 */
class ThreeDaysFifteenOpenAltListener(
    private val viewCard: ThreeDaysViewCard,
    private val weather: DailyWeather,
) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        FifteenDaysActivity.start(viewCard.context, weather.timeMillis)
    }
}
