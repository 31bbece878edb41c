package listener

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.galvovik.weather.home.module.calendar.widget.GalbeZoView

/**
 * A tap on a calendar tool runs the operator action of that tool.
 */
class ToolsItemClickListener(private val view: GalbeZoView, private val context: Context) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        view.mToolsAdapter.getItem(position)?.performAction(context, null)
    }
}
