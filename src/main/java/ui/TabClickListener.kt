package ui

import android.view.View
import com.galvovik.weather.common.widget.TabSelectorView

/** A tab of [TabSelectorView]: selects tab [index] and reports it to the view's listener. */
class TabClickListener(private val tabView: TabSelectorView, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        tabView.setCurrentPosition(index)
        tabView.onTabSelectListener?.onTabSelected(index)
    }
}
