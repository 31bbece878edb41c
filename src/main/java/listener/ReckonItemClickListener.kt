package listener

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.galvovik.weather.home.module.calendar.widget.OperatorReckonView

/**
 * A tap on a fortune-telling entry runs the operator action of that entry.
 */
class ReckonItemClickListener(private val view: OperatorReckonView, private val context: Context) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        view.mToolsAdapter.getItem(position)?.performAction(context, null)
    }
}
