/*
 * Holds process-wide mutable feedback settings, exposed as static fields for Java callers. The
 * theme has a default style; the other fields stay null until set.
 */
package app.feedback

import com.zalnevan.feedback.R

object FeedbackConfig {
    @JvmField
    var feedbackTheme: Int = R.style.FeedbackBaseTheme
    @JvmField
    var deviceId: String? = null
    @JvmField
    var appName: String? = null
    @JvmField
    var appVersion: String? = null
    @JvmField
    var channel: String? = null
    @JvmField
    var userAgent: String? = null
}
