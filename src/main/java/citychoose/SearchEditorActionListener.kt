/*
 * Runs the province chooser's search when an Enter key event arrives. It passes the current input,
 * or a single space if the text is null, together with 50 to doSearch.
 */
package citychoose

import android.view.KeyEvent
import android.widget.TextView
import com.galvovik.weather.module.citys.ChooseProvinceActivity

class SearchEditorActionListener(val activity: ChooseProvinceActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the key event is checked, not actionId. A null event or any other key returns
        // false, leaving the action to default handling.
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            val searchText =
                ChooseProvinceActivity.binding(activity).searchInput.text?.toString() ?: " "
            ChooseProvinceActivity.doSearch(activity, searchText, 50)
            return true
        }
        return false
    }
}
