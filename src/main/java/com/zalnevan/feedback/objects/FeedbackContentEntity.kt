/*
 * Gson-mapped record of one feedback post, serializable so it can be passed between components. It
 * keeps the id, nickname, creation time in epoch seconds, text, follow locations, attached images
 * and an optional reply. Only the text, images, reply and a formatted creation time are exposed.
 */
package com.zalnevan.feedback.objects

import app.core.DataManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackContentEntity : Serializable {
    @SerializedName("id")
    private var contentId: String? = null
    @SerializedName("nickname")
    private var nickName: String? = null
    @SerializedName("created_at")
    private var createdTime: Long = 0
    @SerializedName("content")
    private var content: String? = null
    @SerializedName("follow_locations")
    private var followLocations: String? = null
    @SerializedName("images")
    private var images: MutableList<FeedbackImageEntity>? = null
    @SerializedName("reply")
    private var replyContent: FeedbackReplyEntity? = null
    fun getFormattedCreatedTime(): String? {
        // created_at arrives in seconds while Date takes milliseconds, so 90 becomes 90000; the
        // default 0 formats as the epoch itself.
        val createdTime = createdTime * 1000
        var dateTimeString: String? = null
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            dateTimeString = dateFormat.format(Date(createdTime))
        } catch (tr: Throwable) {
            // Any formatting error makes the method return null; the stack trace is printed only
            // when DataManager.isDebug is set.
            if (DataManager.isDebug) tr.printStackTrace()
        }
        return dateTimeString
    }

    fun getContent(): String? {
        return content
    }

    fun getImages(): MutableList<FeedbackImageEntity>? {
        return images
    }

    fun getReply(): FeedbackReplyEntity? {
        return replyContent
    }
}
