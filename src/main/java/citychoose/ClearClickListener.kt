/*
 * Click handler that empties the province chooser's search input, acting in onDebouncedClick
 * rather than in a plain onClick override.
 */
package citychoose

import android.view.View
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import ui.click.DebouncedClickListener

class ClearClickListener(val activity: ChooseProvinceActivity) :
    DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        ChooseProvinceActivity.binding(activity).searchInput.setText("")
    }
}
