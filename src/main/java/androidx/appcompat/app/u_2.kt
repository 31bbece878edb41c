package androidx.appcompat.app

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import com.ipaynow.plugin.utils.StringUtils
import logchain.LogChain

/**
 * Holder by kind: 6 = the log writer chain (b is the LogChain), 7 = a span text builder (b is
 * the SpannableStringBuilder), 8 = the pay request's params (b is the HashMap).
 */
class u_2(kind: Int) {

    @JvmField
    val b: Any? = when (kind) {
        6 -> LogChain()
        7 -> SpannableStringBuilder()
        8 -> HashMap<String, String>()
        else -> null
    }

    /** A holder of no kind (b is null). */
    constructor(parent: u_2?) : this(0)

    companion object {
        /** The pay server's form reply as a map. */
        @JvmStatic
        fun i(form: String?): HashMap<String, String> = StringUtils.parseFormString(form, true)

        /** The signed text of a reply: its fields but the signature, keys sorted, as a form string. */
        @JvmStatic
        fun h(fields: HashMap<String, String>): String =
            StringUtils.createFormString(fields.filterKeys { it != "signature" }, true, false)
    }

    /** Log chain: (write enabled, write the device info first) — the info opens each day's file. */
    fun g(): Pair<Boolean, Boolean> = Pair(true, runCatching { !(b as LogChain).todayFile().exists() }.getOrDefault(false))

    fun e(text: CharSequence?) {
        (b as SpannableStringBuilder).append(text ?: "")
    }

    /** Appends text with optional colour, size in px, bold and typeface. */
    fun d(text: CharSequence?, color: Int?, size: Int?, bold: Boolean, typeface: Typeface?) {
        text ?: return
        val builder = b as SpannableStringBuilder
        val start = builder.length
        builder.append(text)
        val end = builder.length
        color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        size?.let { builder.setSpan(AbsoluteSizeSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (typeface != null && Build.VERSION.SDK_INT >= 28) {
            builder.setSpan(TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
