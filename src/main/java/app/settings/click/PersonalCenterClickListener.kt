/*
 * On a debounced click, passes the personal-center activity to
 * WeatherWidgetUtils.restoreLocalCache.
 */
package app.settings.click

import android.view.View
import ui.click.DebouncedClickListener
import app.network.WeatherWidgetUtils
import com.galvovik.weather.module.setting.PersonalCenterActivity

class PersonalCenterClickListener(val activity: PersonalCenterActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        WeatherWidgetUtils.restoreLocalCache(activity)
    }
}
