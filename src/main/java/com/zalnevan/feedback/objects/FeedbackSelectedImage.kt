package com.zalnevan.feedback.objects

import android.net.Uri

/**
 * A picture picked for feedback. status: 0 picked, 1 compressing/uploading, 2 finished
 * (uploaded when imageUrl is set, failed otherwise).
 */
class FeedbackSelectedImage {
    var uri: Uri? = null
    var path: String? = null
    var compressedPath: String? = null
    var imageUrl: String? = null
    var status: Int = 0

    fun isUploading(): Boolean = status == 1

    fun isUploadFailed(): Boolean = status == 2 && imageUrl.isNullOrEmpty()

    fun getImagePath(): String? = compressedPath ?: path ?: uri?.toString()

    fun isImageLoadable(): Boolean = !getImagePath().isNullOrEmpty()
}
