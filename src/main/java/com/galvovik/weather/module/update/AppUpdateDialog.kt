/*
 * Runs an app-update dialog. setUpdateResponse stores the update info and whether the file is
 * already downloaded, and it has to be called before the view is initialized, because
 * onInitializeView reads both to fill the version, description and button texts. The dialog then
 * switches between a button state and a progress state. A confirm click before download shows
 * progress and tells UpdateListener, updateProgress moves the bar, and downloadComplete brings the
 * buttons back. Cancel and close both dismiss the dialog, but only cancel calls onDismiss.
 * inflateBinding builds the binding by hand and throws on the first required child it cannot find.
 */
package com.galvovik.weather.module.update

import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import databinding.AppUpdateBinding
import app.log.AppLog
import com.dordenia.common.app.KiiBaseDialog
import java.text.DecimalFormat
import app.reflect.AppHelpers

class AppUpdateDialog : KiiBaseDialog<AppUpdateBinding>() {

    /**
     * Receives confirm and dismiss events; if it is null, clicks only change the dialog.
     */
    private var mUpdateListener: UpdateListener? = null

    private var mCancelView: TextView? = null
    private var mConfirmView: TextView? = null
    private var mCloseView: View? = null
    private var mProgressBar: ProgressBar? = null
    private var mProgressValue: TextView? = null
    private var mResponse: AppUpdateResponse? = null

    /**
     * True once the update file is on hand; it chooses the version and confirm texts and is the
     * value passed to onConfirm.
     */
    private var mDownload: Boolean = false

    override fun onInitializeView(savedInstanceState: Bundle?) {
        mConfirmView = binding.confirmView
        mCancelView = binding.cancelView
        mCloseView = binding.closeView

        mProgressBar = binding.progressBar
        mProgressValue = binding.progressValue

        if (mDownload) {
            binding.versionView.text = getString(
                2131689527,
                mResponse?.versionName ?: ""
            )
        } else {
            // When not yet downloaded, the text is "V " plus the version, followed by the size in
            // MB to one decimal. E.g. fileSize 3670016 / 1048576 = 3.5 gives "3.5MB", and 15728640
            // gives 15.0, which "#.#" prints as "15MB".
            var versionNameAndSize = "V " + mResponse?.versionName
            mResponse?.apply {
                // If formatting fails, the error is logged and the text keeps only the version
                // part.
                try {
                    val fileSizeMb = fileSize / 1024.0 / 1024.0
                    val decimalFormat = DecimalFormat("#.#")
                    versionNameAndSize += "     " + decimalFormat.format(fileSizeMb) + "MB"
                } catch (e: Throwable) {
                    AppLog.logException("Utils.runSafety", e)
                }
            }
            binding.versionView.text = versionNameAndSize
        }

        binding.descView.text = mResponse?.updateDesc
        // The cancel label depends on whether the update is forced; the confirm label depends on
        // whether the file is downloaded.
        if (mResponse?.isForceUpdate == true) {
            mCancelView?.text = getString(2131689523)
        } else {
            mCancelView?.text = getString(2131689528)
        }

        if (mDownload) {
            mConfirmView?.text = getString(2131689529)
        } else {
            mConfirmView?.text = getString(2131689521)
        }

        // The dialog opens in the button state, with close and progress hidden.
        updateViewStatusNotDownloading()
        // Before download, the click switches to the progress state first; the listener then gets
        // mDownload, so it can tell whether the file is already downloaded.
        mConfirmView?.setOnClickListener {
            if (!mDownload) {
                updateViewStatusWithDownloading()
            }
            mUpdateListener?.onConfirm(mDownload)
        }
        mCancelView?.setOnClickListener { onCancelClick(this, it) }
        // Dismisses without calling onDismiss.
        mCloseView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun updateViewStatusNotDownloading() {
        mConfirmView?.isVisible = true
        mCancelView?.isVisible = true
        mCloseView?.isVisible = false
        mProgressBar?.isVisible = false
        mProgressValue?.isVisible = false
    }

    /**
     * Hides both buttons and shows progress from 0%. Close is shown only for updates that are not
     * forced, so a forced update offers no way out while downloading.
     */
    private fun updateViewStatusWithDownloading() {
        mConfirmView?.isVisible = false
        mCancelView?.isVisible = false
        if (mResponse?.isForceUpdate == true) {
            mCloseView?.isVisible = false
        } else {
            mCloseView?.isVisible = true
        }
        mProgressBar?.isVisible = true
        mProgressValue?.isVisible = true

        updateProgress(0)
    }

    /**
     * Sets the flag so the next confirm click passes true and skips the progress state, then
     * restores the buttons.
     */
    fun downloadComplete() {
        mDownload = true
        updateViewStatusNotDownloading()
    }

    /**
     * Screen width less 80 dp; e.g. 1080 px at 3x density gives 1080 - 240 = 840 px.
     */
    override fun getDialogWidth(): Int =
        (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(80f)).toInt()

    fun setUpdateListener(updateListener: UpdateListener?) {
        this@AppUpdateDialog.mUpdateListener = updateListener;
    }

    fun setUpdateResponse(updateResponse: AppUpdateResponse?, download: Boolean = false) {
        mResponse = updateResponse
        mDownload = download
    }

    /**
     * Writes the value as given to the bar and as "n%" text. Before initialization the views are
     * null, so a call changes nothing.
     */
    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: Int) {
        mProgressBar?.progress = progress
        mProgressValue?.text = "$progress%"
    }

    companion object {
        /**
         * Dismisses first and then notifies onDismiss; the clicked view is not used.
         */
        @JvmStatic
        fun onCancelClick(dialog: AppUpdateDialog, view: View?) {
            dialog.dismissAllowingStateLoss()
            dialog.mUpdateListener?.onDismiss()
        }
    }

    interface UpdateListener {

        fun onConfirm(download: Boolean)
        fun onDismiss()
    }

    /**
     * Inflates without attaching and adds the root itself when attachToParent is true, which then
     * requires a non-null container. Children are looked up in a fixed order, and the first
     * missing ID is turned into its resource name for the thrown NullPointerException. The root
     * has to be a LinearLayout, and each child has to match the type it is cast to.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): AppUpdateBinding {
        val view = inflater.inflate(2131427393, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        var id: Int
        val cancelView = ViewBindings.findChildViewById<View>(view, 2131232069) as TextView?
        if (cancelView == null) {
            id = 2131232069
        } else {
            val closeView = ViewBindings.findChildViewById<View>(view, 2131232070) as ImageView?
            if (closeView == null) {
                id = 2131232070
            } else {
                val confirmView = ViewBindings.findChildViewById<View>(view, 2131232071) as TextView?
                if (confirmView == null) {
                    id = 2131232071
                } else {
                    val descView = ViewBindings.findChildViewById<View>(view, 2131232072) as TextView?
                    if (descView == null) {
                        id = 2131232072
                    } else {
                        val versionView = ViewBindings.findChildViewById<View>(view, 2131232073) as TextView?
                        if (versionView == null) {
                            id = 2131232073
                        } else {
                            val progressBar = ViewBindings.findChildViewById<View>(view, 2131232074) as ProgressBar?
                            if (progressBar == null) {
                                id = 2131232074
                            } else {
                                val progressValue = ViewBindings.findChildViewById<View>(view, 2131232075) as TextView?
                                if (progressValue == null) {
                                    id = 2131232075
                                } else {
                                    val titleView = ViewBindings.findChildViewById<View>(view, 2131232076) as TextView?
                                    if (titleView == null) {
                                        id = 2131232076
                                    } else {
                                        val verticalGuideline =
                                            ViewBindings.findChildViewById<View>(view, 2131232077) as Guideline?
                                        if (verticalGuideline != null) {
                                            return AppUpdateBinding(
                                                view as LinearLayout,
                                                cancelView,
                                                closeView,
                                                confirmView,
                                                descView,
                                                versionView,
                                                progressBar,
                                                progressValue,
                                                titleView,
                                                verticalGuideline
                                            )
                                        }
                                        id = 2131232077
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
