/*
 * Click handler that closes the province chooser through ActivityNavigator, acting in
 * onDebouncedClick rather than in a plain onClick override.
 */
package citychoose

import android.view.View
import navigation.ActivityNavigator
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import ui.click.DebouncedClickListener

class CloseClickListener(val activity: ChooseProvinceActivity) :
    DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        ActivityNavigator.finishActivity(activity)
    }
}
