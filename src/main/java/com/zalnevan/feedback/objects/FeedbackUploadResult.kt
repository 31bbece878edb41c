package com.zalnevan.feedback.objects

import java.io.Serializable

class FeedbackUploadResult : Serializable {
    var url: String? = null
}
