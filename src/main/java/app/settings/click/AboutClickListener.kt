/*
 * On a debounced click, opens AboutUsActivity from the personal-center screen, with null passed as
 * the extra argument.
 */
package app.settings.click

import android.view.View
import ui.click.DebouncedClickListener
import com.galvovik.weather.module.about.AboutUsActivity
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.dordenia.common.utils.Utils

class AboutClickListener(val activity: PersonalCenterActivity) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        Utils.startActivity(activity, AboutUsActivity::class.java, null)
    }
}
