/*
 * Visitor for NotificationColors.traverseViews that copies the current text color of any TextView
 * whose text is exactly "DUMMY_TITLE" into the caller's IntRef; a later match overwrites an
 * earlier one.
 */
package notify.util

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class DummyTitleFinder(title: String?, ref: Ref.IntRef) : NotificationColors.ViewVisitor {
    private val colorRef: Ref.IntRef

    init {
        colorRef = ref
    }

    override fun visit(view: View) {
        if (view is TextView) {
            val tv = view
            val text = tv.getText().toString()
            if (text == "DUMMY_TITLE") {
                colorRef.element = tv.getCurrentTextColor()
            }
        }
    }
}
