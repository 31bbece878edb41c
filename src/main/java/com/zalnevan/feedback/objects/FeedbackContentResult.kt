package com.zalnevan.feedback.objects

import java.io.Serializable

/** One page of feedback from list / mine. */
class FeedbackContentResult : Serializable {
    var list: List<FeedbackContentEntity>? = null
}
