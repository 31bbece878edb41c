/*
 * Base fragment that turns the platform lifecycle and show/hide changes into one set of page
 * callbacks: onPageStart, onPageResume, onPagePause and onPageStop. The platform callbacks forward
 * only when neither this fragment nor any KiiNavFragment ancestor is hidden. A hide or show change
 * dispatches the page callbacks directly and then passes the change to any sibling pages that a
 * subclass reports.
 */
package com.galvovik.weather.common.app

import androidx.viewbinding.ViewBinding
import com.dordenia.common.app.KiiBaseFragment

abstract class KiiNavFragment<T : ViewBinding> : KiiBaseFragment<T>() {

    override fun onHiddenChanged(hidden: Boolean) {
        // Show and hide do not trigger onStart/onResume, so the page callbacks are dispatched from
        // here instead.
        delegateLifeCyclesOnHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // A hidden page was already paused through onHiddenChanged, so the platform pause is not
        // delivered a second time.
        if (!isInHiddenTrans()) {
            onPagePause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInHiddenTrans()) {
            onPageResume()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isInHiddenTrans()) {
            onPageStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isInHiddenTrans()) {
            onPageStop()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The callback is posted only once the root view exists, so it runs after the current
        // message rather than during the pager's call.
        if (isVisibleToUser && mRootViewInitialized) {
            postRunnable({ onVisibleToUser() })
        }
    }

    private fun dispatchPauseLifeCycles() {
        onPagePause()
        onPageStop()
    }

    private fun dispatchResumeLifeCycles() {
        onPageStart()
        onPageResume()
    }

    /**
     * Walks up through KiiNavFragment parents only, so a fragment inside a hidden parent counts as
     * hidden even when its own flag is false.
     */
    private fun isInHiddenTrans(): Boolean {
        val parentFragment = parentFragment
        return if (parentFragment is KiiNavFragment<*>) isHidden || parentFragment.isInHiddenTrans() else isHidden
    }

    open fun onPagePause() {}

    open fun onPageResume() {}

    open fun onPageStart() {}

    open fun onPageStop() {}

    /**
     * Showing runs start then resume, and hiding runs pause then stop, mirroring the platform
     * order before the change reaches child pages.
     */
    open fun delegateLifeCyclesOnHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            dispatchResumeLifeCycles()
        } else {
            dispatchPauseLifeCycles()
        }
        dispatchChildrenFragments(hidden)
    }

    /**
     * Subclasses hosting pager pages return those pages here, and null means there is nothing to
     * propagate.
     */
    open fun getAdjacentChildFragmentsAsViewPager(): MutableList<KiiNavFragment<*>>? {
        return null
    }

    private fun dispatchChildrenFragments(hidden: Boolean) {
        val childFragments = getAdjacentChildFragmentsAsViewPager() ?: return
        for (childFragment in childFragments) {
            // Skips itself in case the returned list includes this fragment, which would otherwise
            // recurse without end.
            if (childFragment != this) {
                childFragment.delegateLifeCyclesOnHiddenChanged(hidden)
            }
        }
    }
}
