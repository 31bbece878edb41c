package com.zalnevan.feedback.objects

import java.io.Serializable

/** The stored feedback returned by create; its presence means the commit succeeded. */
class FeedbackCommitResult : Serializable {
    var id: String? = null
}
