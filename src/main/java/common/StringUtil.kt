package common

import android.util.Base64

object StringUtil {
    /** Base64 of the UTF-8 bytes, for the log collect call. */
    @JvmStatic
    fun encode(content: String): String = Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)
}
