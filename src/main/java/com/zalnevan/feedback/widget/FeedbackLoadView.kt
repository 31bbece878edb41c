/*
 * Footer view that inflates a load-more layout, wraps its text view in an AdBelowBinding and
 * attaches a ViewClickListener to that text view. showLoadMoreText resets the label, and
 * loadMoreAction is a public property for callers to assign.
 */
package com.zalnevan.feedback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import advertise.callback.ViewClickListener
import app.binding2.AdBelowBinding
import support.LoadMoreAction
import com.zalnevan.feedback.R

class FeedbackLoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : LinearLayout(context, attrs, defStyleAttr) {
    val binding: AdBelowBinding
    var loadMoreAction: LoadMoreAction? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.feedback_load_more_view_layout, this)
        binding = AdBelowBinding(
            this,
            findRequiredViewAsType(R.id.feedback_load_more_text_view),
            6
        )
        (binding.childView as View).setOnClickListener(ViewClickListener(this, 13))
    }

    /**
     * Throws NullPointerException naming the missing resource, so a layout without the text view
     * fails during construction.
     */
    private fun <T : View> findRequiredViewAsType(id: Int): T {
        val view: T? = findViewById<T>(id)
        if (view != null) {
            return view
        }
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
    /**
     * Casts childView to TextView, so it relies on the binding holding the text view found in
     * init.
     */
    fun showLoadMoreText() {
        (binding.childView as TextView).text = ("加载更多")
    }
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
