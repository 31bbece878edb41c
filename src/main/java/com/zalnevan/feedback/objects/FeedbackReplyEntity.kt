/*
 * Gson-mapped reply to a feedback post, carrying its own id, the id of the comment it answers,
 * text, replier name and creation time in epoch seconds. Only the text, replier and a formatted
 * time are exposed.
 */
package com.zalnevan.feedback.objects

import app.core.DataManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackReplyEntity : Serializable {
    @SerializedName("id")
    private var replyId: String? = null
    @SerializedName("comment_id")
    private var commentId: String? = null
    @SerializedName("content")
    private var content: String? = null
    @SerializedName("replier_name")
    private var replier: String? = null
    @SerializedName("created_at")
    private var createdTime: Long = 0
    fun getContent(): String? {
        return content
    }

    fun getReplier(): String? {
        return replier
    }

    fun getFormattedCreatedTime(): String? {
        // Seconds are scaled to milliseconds for Date, e.g. 90 becomes 90000; on a formatting
        // error the method returns null.
        val createdTime = createdTime * 1000
        var dateTimeString: String? = null
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateTimeString = dateFormat.format(Date(createdTime))
        } catch (tr: Throwable) {
            if (DataManager.isDebug) tr.printStackTrace()
        }
        return dateTimeString
    }
}
