/*
 * Shows a protocol consent dialog in one of two wordings, chosen by the dialog type, with a
 * positive button and a negative button. Each button passes its clicks through a debounced wrapper
 * to a listener the caller supplies. The message text gets clickable spans over the two link
 * titles, and each span opens a web page. The type is read only once, in onInitializeView, so
 * setDialogType must be called before the view is initialised. The listeners are read at click
 * time, so they can be set at any point before a click.
 */
package com.galvovik.weather.entry.protocol

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.module.web.WebViewActivity
import com.dordenia.common.app.KiiBaseDialog
import app.core.DataManager
import app.binding2.ProtocolDialogBinding
import util.ResourceUtils

class ProtocolDialog : KiiBaseDialog<ProtocolDialogBinding>() {

    companion object {

        /**
         * Only the value 1 (STAY) selects the stay wording; every other value, including this one,
         * gets the first wording.
         */
        const val DIALOG_PROTOCOL_TYPE_FIRST = 0
        const val DIALOG_PROTOCOL_TYPE_STAY = 1
    }

    /**
     * Link inside the protocol text: type 0 opens the user protocol, type 1 the privacy protocol.
     */
    class LinkSpan(@JvmField val type: Int) : ClickableSpan() {

        /**
         * Types other than 0 and 1 do nothing. The page is started with the application context,
         * not the widget's context.
         */
        override fun onClick(widget: View) {
            when (type) {
                0 -> {

                    WebViewActivity.start(DataManager.application.applicationContext, "https://cdn.protocol-host.example/weather/xieyi/userProtocalBeidou.html", ResourceUtils.getString(R.string.user_protocol_title))
                }
                1 -> {

                    WebViewActivity.start(DataManager.application.applicationContext, "https://cdn.protocol-host.example/weather/xieyi/secretProtocalBeidou.html", ResourceUtils.getString(R.string.secret_protocol_title))
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {

            // Replaces the default link colour with a fixed colour for every link span.
            ds.color = Color.parseColor("#1A7DC2")

            // ClickableSpan underlines its text by default; this turns the underline off.
            ds.isUnderlineText = false
        }
    }
    /**
     * The text is chosen from this value in onInitializeView, so changing it later does not update
     * a dialog that is already shown.
     */
    private var mDialogType = DIALOG_PROTOCOL_TYPE_FIRST

    private var mNegativeClickListener: View.OnClickListener? = null

    private var mPositiveClickListener: View.OnClickListener? = null

    /**
     * Returns this so the call can be chained with other setup calls.
     */
    fun setDialogType(dialogType: Int): ProtocolDialog {
        mDialogType = dialogType
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        mNegativeClickListener = listener
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        mPositiveClickListener = listener
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The listener field is read when the click arrives, so a null listener makes the click a
        // no-op rather than an error.
        binding.protocolDialogPositive.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                mPositiveClickListener?.onClick(v)
            }
        })
        binding.protocolDialogNegative.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                mNegativeClickListener?.onClick(v)
            }
        })

        // Any type other than STAY falls back to the first-time title, buttons and message.
        val stayType = (mDialogType == DIALOG_PROTOCOL_TYPE_STAY)

        binding.protocolDialogTitle.text = ResourceUtils.getString( if (stayType) R.string.protocol_dialog_title_stay else R.string.protocol_dialog_title_first)
        binding.protocolDialogPositive.text = ResourceUtils.getString( if (stayType) R.string.protocol_dialog_positive_stay else R.string.protocol_dialog_positive_first)
        binding.protocolDialogNegative.text = ResourceUtils.getString( if (stayType) R.string.protocol_dialog_negative_stay else R.string.protocol_dialog_negative_first)

        // Despite its name, this holds the message text, not a Context.
        val context = ResourceUtils.getString( if (stayType) R.string.protocol_dialog_message_stay else R.string.protocol_dialog_message_first)
        val userTitle = ResourceUtils.getString( R.string.protocol_dialog_link_user)
        val secretTitle = ResourceUtils.getString( R.string.protocol_dialog_link_secret)

        val dealSpannable = dealWithHighLightText(context, userTitle, secretTitle)

        binding.protocolDialogContent.text = dealSpannable
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans, so
        // the links would not respond.
        binding.protocolDialogContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns null for null or empty content. Otherwise it wraps the content and spans only the
     * first occurrence of each non-empty title. For example, with content "Read A and B", "A"
     * starts at index 5 and gets the span 5..6 with type 0, and "B" gets 11..12 with type 1. A
     * title that does not occur leaves its part of the text plain.
     */
    private fun dealWithHighLightText(
        originContent: String?,
        linkTitleOne: String?,
        linkTitleTwo: String?
    ): SpannableString? {
        if (originContent.isNullOrEmpty()) {
            return null
        }
        val spannableString = SpannableString(originContent)
        // If neither title is usable, the text is returned with no spans.
        if (linkTitleOne.isNullOrEmpty() && linkTitleTwo.isNullOrEmpty()) {
            return spannableString
        }
        if (!linkTitleOne.isNullOrEmpty()) {
            val startIndexOne = spannableString.indexOf(linkTitleOne)
            if (startIndexOne != -1) {
                // The span end is exclusive, so start plus length covers exactly the title.
                val endIndexOne = startIndexOne + linkTitleOne.length
                spannableString.setSpan(
                    LinkSpan(0),
                    startIndexOne, endIndexOne,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (!linkTitleTwo.isNullOrEmpty()) {
            val startIndexTwo = spannableString.indexOf(linkTitleTwo)
            if (startIndexTwo != -1) {
                val endIndexTwo = startIndexTwo + linkTitleTwo.length
                spannableString.setSpan(
                    LinkSpan(1),
                    startIndexTwo, endIndexTwo,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * Inflates without attaching and then adds the view to the container by hand when attachToRoot
     * is true. In that case a null container throws at the !! operator.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ProtocolDialogBinding {
        val view = inflater.inflate(R.layout.protocol_dialog, container, false)
        if (attachToRoot) {
            container!!.addView(view)
        }
        val id1 = R.id.protocol_dialog_content
        // Each required child is looked up by ID. A missing one throws NullPointerException with
        // the resource name of the missing ID.
        val content = view.findViewById<TextView>(id1) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(id1)
        )
        val id = R.id.protocol_dialog_negative
        val negative = view.findViewById<TextView>(id) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(id)
        )
        val id2 = R.id.protocol_dialog_positive
        val positive = view.findViewById<TextView>(id2) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(id2)
        )
        val id3 = R.id.protocol_dialog_title
        val title = view.findViewById<TextView>(id3) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(id3)
        )
        // The root view must be a LinearLayout; any other root makes this cast throw
        // ClassCastException.
        return ProtocolDialogBinding(
            view as LinearLayout,
            content,
            negative,
            positive,
            title,
        )
    }

}
