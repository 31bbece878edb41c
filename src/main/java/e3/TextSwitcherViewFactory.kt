package e3

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

/** Makes the single-line text views a TextSwitcher rotates. */
class TextSwitcherViewFactory(private val context: Context) : ViewSwitcher.ViewFactory {
    override fun makeView(): View = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
        setTextColor(Color.WHITE)
        textSize = 13f
    }
}
