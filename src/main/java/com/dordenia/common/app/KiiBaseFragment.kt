/*
 * Base fragment that inflates a view binding once and keeps it, reattaching the same root whenever
 * the view is created again, and turns lifecycle callbacks into hooks for subclasses. onCreate
 * stamps the start time and passes the arguments on. onCreateView inflates the binding or detaches
 * the kept one, and onViewCreated sets up the system bars and calls onViewInitialized once per
 * binding. The first onResume posts performDataRequest a single time. One main-looper handler
 * serves the post and message helpers, routes messages to handleMessage and is emptied in
 * onDestroy.
 */
package com.dordenia.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import bus.CardManager
import app.log.AppLog
import com.zackratos.ultimatebarx.ultimatebarx.getStatusBar
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import java.lang.ref.SoftReference

abstract class KiiBaseFragment<T : ViewBinding> : Fragment() {
    private var _binding: T? = null
    /**
     * Created with the fragment and bound to the main looper, so every posted runnable and message
     * runs on the UI thread.
     */
    private val mHandler: FragmentHandler<T> = FragmentHandler(this)
    /**
     * Reset only when a new binding is inflated, so a reused binding does not trigger
     * onViewInitialized again.
     */
    var mRootViewInitialized: Boolean = false
    private var mLazyDataPerformed: Boolean = false
    private var mVisibleToUser: Boolean = false
    private var mStartTime: Long = 0

    /**
     * mLazyDataPerformed is never reset, so performDataRequest runs at most once per instance;
     * posting it defers the call until after the current resume callbacks finish.
     */
    private fun dealWithLazyDataLoad() {
        if (!mLazyDataPerformed) {
            mLazyDataPerformed = true
            postRunnable({ this.performDataRequest() }, 0)
        }
    }

    fun changeStatusBarDarkMode(isDark: Boolean) {
        getStatusBar { light = isDark }
    }

    /**
     * Throws if read before onCreateView has inflated the binding; onDestroyView does not clear
     * it, so it outlives each view.
     */
    val binding: T get() = _binding!!
    /**
     * Milliseconds since onCreate; read before onCreate it counts from the epoch, because
     * mStartTime starts at zero.
     */
    val runTime: Long
        get() = (System.currentTimeMillis() - mStartTime)
    val isActive: Boolean
        get() = (isAdded && !isRemoving && !isDetached)
    val isVisibleToUser: Boolean
        get() = mVisibleToUser

    /**
     * Runs on every onViewCreated. The status bar is made transparent and the view is padded only
     * when a view is provided, and the navigation bar is coloured only when a colour is given.
     */
    open fun onConfigStatusBar() {
        val statusBarView = provideStatusBarView()
        if(statusBarView != null) {
            UltimateBarX.statusBar(this)
                .transparent()
                .light(isStatusBarDarkMode())
                .apply()
            UltimateBarX.addStatusBarTopPadding(statusBarView)
        }

        val navigationColor = provideNavigationBarColor()
        if(navigationColor != null) {
            UltimateBarX.navigationBar(this)
                .color(navigationColor)
                .light(isNavigationBarDarkMode())
                .apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mStartTime = System.currentTimeMillis()
        onHandleArguments(getArguments())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var contentView = _binding
        if (contentView == null) {
            _binding = inflateBinding(inflater, container)
            // A freshly inflated binding must run onViewInitialized again in onViewCreated.
            this.mRootViewInitialized = false
        } else {
            val rootView: View = contentView.getRoot()
            // The binding is reused, so its root has to leave the previous parent first
            try {
                val parent: ViewParent? = rootView.getParent()
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(rootView)
                }
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }

        onRegisterEvents()

        return _binding!!.getRoot();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending runnables and messages before the destroy hook runs, so none are delivered
        // afterwards.
        removeAllCallbacksAndMessages()
        doThingsWhenDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered per view, mirroring onRegisterEvents being called from every onCreateView.
        CardManager.unregister(this)

        onUnregisterEvents()
    }

    override fun onPause() {
        super.onPause()
        this.mVisibleToUser = false
        onHiddenToUser()
    }

    override fun onResume() {
        super.onResume()
        this.mVisibleToUser = true
        dealWithLazyDataLoad()
        onVisibleToUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onConfigStatusBar()

        if (!mRootViewInitialized) {
            mRootViewInitialized = true
            onViewInitialized(view)
        }
    }

    /**
     * A null runnable is ignored, and a delay of zero or less posts the runnable immediately.
     */
    fun postRunnable(runnable: Runnable?, delayMs: Long = 0) {
        if (runnable != null) {
            if (delayMs > 0) {
                mHandler.postDelayed(runnable, delayMs)
            } else {
                mHandler.post(runnable)
            }
        }
    }

    fun removeAllCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun removeCallbacks(runnable: Runnable?) {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable)
        }
    }

    fun removeMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    fun sendMessage(what: Int, delayMs: Long = 0, data: Bundle? = null) {
        // Taken from the message pool and delivered through FragmentHandler to this fragment's
        // handleMessage; null data is allowed.
        val msg = Message.obtain()
        msg.what = what
        msg.setData(data)
        if (delayMs > 0) {
            mHandler.sendMessageDelayed(msg, delayMs)
        } else {
            mHandler.sendMessage(msg)
        }
    }

    open fun handleMessage(message: Message) {

    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean = false): T

    open fun isNavigationBarDarkMode(): Boolean {
        return true
    }

    open fun isStatusBarDarkMode(): Boolean {
        return false
    }

    open fun onHandleArguments(bundle: Bundle?) {

    }

    open fun onHiddenToUser() {
    }

    open fun onRegisterEvents() {

    }

    open fun onUnregisterEvents() {

    }

    abstract fun onViewInitialized(view: View)

    open fun onVisibleToUser() {
    }

    open fun performDataRequest() {
    }

    open fun doThingsWhenDestroy() {

    }

    open fun provideNavigationBarColor(): Int? {
        return null
    }

    open fun provideStatusBarView(): View? {
        return null
    }

    class FragmentHandler<K : ViewBinding>(fragment: KiiBaseFragment<K>) : Handler(Looper.getMainLooper()) {
        /**
         * Held softly, so the handler does not keep the fragment strongly reachable; if the
         * reference is cleared, messages are dropped.
         */
        private val fragmentRef: SoftReference<KiiBaseFragment<K>> = SoftReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            fragment?.handleMessage(msg)
        }
    }

}
