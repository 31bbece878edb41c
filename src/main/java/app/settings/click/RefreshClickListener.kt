/*
 * On a debounced click, asks the personal-center screen's presenter to check for updates.
 */
package app.settings.click

import android.view.View
import ui.click.DebouncedClickListener
import com.galvovik.weather.module.setting.PersonalCenterActivity

class RefreshClickListener(val activity: PersonalCenterActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        activity.presenter.checkUpdate()
    }
}
