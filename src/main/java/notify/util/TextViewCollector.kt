/*
 * Visitor that appends every TextView it is handed to the caller's list, in visit order.
 */
package notify.util

import android.view.View
import android.widget.TextView

class TextViewCollector(private val views: ArrayList<TextView>) : NotificationColors.ViewVisitor {
    override fun visit(view: View) {
        if (view is TextView) {
            views.add(view)
        }
    }
}
