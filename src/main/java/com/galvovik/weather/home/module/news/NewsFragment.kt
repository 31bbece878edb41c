/*
 * Hosts one news-flow child fragment inside its layoutFragment container. Once the view is
 * initialized and an activity is attached, it hides every existing child fragment and then
 * replaces the container's content with a new NewsFlowFragment whose arguments carry the
 * "tab_news" value. The view binding is built by hand from the inflated layout, and its divider
 * serves as the status bar view. Exceptions thrown by the fragment transactions are logged, not
 * rethrown.
 */
package com.galvovik.weather.home.module.news

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.binding2.DividerItemBinding
import com.galvovik.weather.R
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.home.news.NewsFlowFragment
import app.log.AppLog

class NewsFragment : HomeBaseFragment<DividerItemBinding>() {

    private fun appendNewsFlowFragment() {
        try {
            hideAllFrag()

            val fragment = NewsFlowFragment().apply {
                val args = Bundle().apply {
                    putString("label_news_key", "tab_news")
                }
                arguments = args
            }

            val transaction = childFragmentManager.beginTransaction()
            // replace removes whatever fragment is in the container and adds the new one in its
            // place.
            transaction.replace(R.id.layoutFragment, fragment)
            // commit only schedules the transaction, so the hide transactions that hideAllFrag
            // committed earlier run before this replace.
            transaction.commit()
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    private fun hideAllFrag() {
        try {
            // Each child gets its own transaction.
            childFragmentManager.fragments.forEach { f ->
                val transaction = childFragmentManager.beginTransaction()
                transaction.hide(f)
                transaction.commit()
            }
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    override fun onViewInitialized(contentView: View) {
        // Without an attached activity no child transaction is started.
        if (activity != null) {
            appendNewsFlowFragment()
        }
    }

    override fun provideStatusBarView(): View {
        return binding.divider
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): DividerItemBinding {
        // The view is inflated unattached and is added to the container only when the caller asks
        // for it.
        val view = inflater.inflate(2131427459, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // missingId always holds the ID currently being looked up, so the exception below names
        // the first required view that was absent.
        var missingId = R.id.layoutFragment
        val layoutFragment = ViewBindings.findChildViewById<View>(view, R.id.layoutFragment) as FrameLayout?
        if (layoutFragment != null) {
            missingId = 2131231714
            val divider = ViewBindings.findChildViewById<View>(view, 2131231714)
            if (divider != null) {
                return DividerItemBinding(view as LinearLayout, layoutFragment, divider)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // The exception is thrown only when one of the two required child views cannot be found.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
