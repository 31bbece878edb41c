/*
 * Switches the province chooser between its default content and the search results as the input
 * changes, and starts a search for each non-empty text. Only onTextChanged does any work.
 */
package citychoose

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.galvovik.weather.module.citys.ChooseProvinceActivity

class SearchTextWatcher(val activity: ChooseProvinceActivity) : TextWatcher {
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        val searchKey =
            ChooseProvinceActivity.binding(activity).searchInput.text?.toString()
        // Empty input hides the clear button, the results and the empty-result view, and shows the
        // default content. The clear button is never made visible here.
        if (searchKey == null || searchKey.isEmpty()) {
            ChooseProvinceActivity.binding(activity).clearButton.visibility = View.GONE
            ChooseProvinceActivity.binding(activity).emptyResultView.visibility =
                View.GONE
            ChooseProvinceActivity.binding(activity).searchResultList.visibility =
                View.GONE
            ChooseProvinceActivity.binding(activity).defaultContent.visibility =
                View.VISIBLE
        } else {
            ChooseProvinceActivity.binding(activity).emptyResultView.visibility =
                View.GONE
            ChooseProvinceActivity.binding(activity).searchResultList.visibility =
                View.VISIBLE
            ChooseProvinceActivity.binding(activity).defaultContent.visibility =
                View.GONE
            // Each change to non-empty text searches again, with the same 50 that the Enter key
            // handler passes.
            ChooseProvinceActivity.doSearch(activity, searchKey, 50)
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(editable: Editable?) {}
}
