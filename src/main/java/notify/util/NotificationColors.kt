/*
 * Finds the text color a notification title gets by building a notification with no title or a
 * marker title, inflating its content layout and inspecting the resulting views.
 * getNotificationTextColor does the lookup and relies on traverseViews, a depth-first walk that
 * hands every view to a ViewVisitor such as TextViewCollector or DummyTitleFinder. Every path that
 * finds no title view yields 0.
 */
package notify.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import kotlin.jvm.internal.Ref

object NotificationColors {

    var cachedColor: Int = 0

    /**
     * 取系统通知标题的文字颜色：优先 android.R.id.title，
     * 找不到时取字号最大的 TextView（或标题为占位文字的 TextView）。
     */
    @JvmStatic
    fun getNotificationTextColor(context: Context): Int {
        // Activities build a notification with no title set, so their fallback picks the largest
        // text; other contexts set a marker title and search for that text instead.
        if (context is AppCompatActivity) {
            val notification = NotificationCompat.Builder(context, "AntWeather").build()
            val layoutId = notification.contentView.getLayoutId()
            val localView = LayoutInflater.from(context).inflate(
                layoutId,
                null
            ) as ViewGroup
            var textView = localView.findViewById<TextView>(android.R.id.title)
            if (textView != null) {
                return textView.getCurrentTextColor()
            } else {
                val traverseResult: ArrayList<TextView> = ArrayList()
                traverseViews(localView, TextViewCollector(traverseResult))
                // Strict comparison from the lowest float means the first TextView always wins at
                // first, and on equal sizes the earliest one in traversal order is kept.
                var max = Integer.MIN_VALUE.toFloat()
                for (tv in traverseResult) {
                    if (tv.getTextSize() > max) {
                        max = tv.getTextSize()
                        textView = tv
                    }
                }
                // An empty collection leaves textView null, so this falls through to return 0.
                if (textView != null) return textView.getCurrentTextColor()
            }
        } else {
            val NOTIFY_DUMMY_TITLE = "DUMMY_TITLE"
            val builder = NotificationCompat.Builder(context, "AntWeather")
            builder.setContentTitle(NOTIFY_DUMMY_TITLE)
            val notification = builder.build()
            val layoutId = notification.contentView.getLayoutId()
            val localView = LayoutInflater.from(context).inflate(
                layoutId,
                null
            ) as ViewGroup
            val textView = localView.findViewById<TextView>(android.R.id.title)
            if (textView != null) {
                return textView.getCurrentTextColor()
            } else {
                val ref = Ref.IntRef()
                traverseViews(localView, DummyTitleFinder(NOTIFY_DUMMY_TITLE, ref))
                return ref.element
            }
        }
        return 0
    }

    @JvmStatic
    fun traverseViews(root: View?, visitor: ViewVisitor) {
        if (root == null) return

        // Pre-order: the parent is visited before its children, which follow in child index order.
        visitor.visit(root)

        if (root is ViewGroup) {
            for (i in 0 until root.getChildCount()) {
                val child: View? = root.getChildAt(i)
                traverseViews(child, visitor)
            }
        }
    }

    interface ViewVisitor {
        fun visit(view: View)
    }
}
