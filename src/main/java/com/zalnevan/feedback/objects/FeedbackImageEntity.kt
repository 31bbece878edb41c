package com.zalnevan.feedback.objects

import java.io.Serializable

class FeedbackImageEntity : Serializable {
    var id: String? = null
    var url: String? = null
}
