/*
 * Provides a DialogFragment base that inflates a ViewBinding and styles the dialog window.
 * onCreate applies the style and calls initializeVariables; onCreateView then styles the window
 * before inflating the binding and calling onInitializeView. The cancel and dim settings live in
 * fields that are read only during that styling, so their setters must run before the view is
 * created. Show and dismiss calls are wrapped in runCatching, so exceptions from the fragment
 * manager are dropped instead of thrown.
 */
package com.dordenia.common.app

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.dordenia.common.R
import app.reflect.AppHelpers

/**
 * Base dialog fragment with ViewBinding and configurable window styling.
 */
abstract class KiiBaseDialog<T : ViewBinding> : DialogFragment() {

    lateinit var binding: T
    /**
     * Drives both setCancelable and setCanceledOnTouchOutside, so false also blocks the back key.
     */
    private var mCancelOutside = true
    private var mWindowDimAmount: Float = 0.5f
    /**
     * Bound to the main looper, so runnables given to postRunnable run on the UI thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    /** Window gravity for dialog positioning. Defaults to vertical center. */
    open fun getWindowGravity(): Int = Gravity.CENTER_VERTICAL

    /** Window animation style, or -1 for none */
    @StyleRes
    open fun getWindowAnimation(): Int = -1

    /** Dialog style resource ID */
    @StyleRes
    open fun getDialogStyle(): Int = R.style.common_transparent_dialog_style

    /** Create ViewBinding for this dialog */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean = false): T

    /** Initialize views after binding is created */
    abstract fun onInitializeView(savedInstanceState: Bundle?)

    /** Initialize variables before view creation */
    open fun initializeVariables() {}

    /** Check if dialog is currently active and safe to operate */
    fun isDialogActive(): Boolean = isAdded && !isDetached && !isRemoving

    /**
     * Runs in onCreateView before the binding is inflated, because requestWindowFeature has to
     * precede adding content. An exception in any step is swallowed, and the remaining steps are
     * then left unapplied.
     */
    private fun setDialogWindowStyle() {
        val dialog = this.dialog ?: return
        kotlin.runCatching {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(mCancelOutside)
            dialog.setCancelable(mCancelOutside)
            dialog.window?.apply {
                setBackgroundDrawableResource(R.color.common_transparent)
                setDimAmount(mWindowDimAmount)
                decorView.setPadding(0, 0, 0, 0)
                // By default the width is the screen width less 60 dp, e.g. a 1080 px screen where
                // 60 dp is 180 px gives 900 px; the height always wraps content.
                attributes.width = getDialogWidth()
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes.gravity = getWindowGravity()
                // -1 marks no custom animation, so the window keeps its default.
                if(getWindowAnimation() != -1) {
                    setWindowAnimations(getWindowAnimation())
                }
            }
        }
    }

    override fun dismiss() {
        runCatching { super.dismiss() }
    }

    override fun dismissAllowingStateLoss() {
        runCatching { super.dismissAllowingStateLoss() }
    }

    /** Width applied to the dialog window */
    open fun getDialogWidth(): Int = AppHelpers.getScreenWidth() - AppHelpers.dpToPx(60f).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogStyle())
        initializeVariables()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setDialogWindowStyle()
        // binding is first assigned here, so it must not be read before onCreateView.
        binding = inflateBinding(inflater, container)
        onInitializeView(savedInstanceState)
        return binding.root
    }

    fun postRunnable(runnable: Runnable?, delayMills: Long = 0) {
        runnable ?: return
        if (delayMills <= 0) {
            mHandler.post(runnable)
        } else {
            mHandler.postDelayed(runnable, delayMills)
        }
    }

    /** Set whether dialog can be canceled on outside touch */
    fun setCancelOutside(cancelOutside: Boolean) {
        // Only takes effect if called before onCreateView, since the value is read when the window
        // is styled.
        mCancelOutside = cancelOutside
    }

    /** Set window dim amount */
    fun setWindowDimAmount(windowDimAmount: Float) {
        this.mWindowDimAmount = windowDimAmount
    }

    override fun show(manager: FragmentManager, tag: String?) {
        runCatching { super.show(manager, tag) }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        runCatching { super.showNow(manager, tag) }
    }

    /** Show dialog and return success status */
    fun showWithResult(manager: FragmentManager, tag: String?): Boolean {
        // Returns false when super.show throws, for example after the host's state has been saved.
        return runCatching { super.show(manager, tag) }.isSuccess
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // On failure, 0 is returned in place of the back stack entry id.
        return runCatching { super.show(transaction, tag) }.getOrDefault(0)
    }
}
