package com.dordenia.common.log.service

import java.io.Serializable

/** Answer of the log check: whether the server wants the log files, and under which id. */
class WKAutoLogCheckResult : Serializable {
    var needUpload: Boolean = false
    var uploadInfo: UploadInfo? = null

    class UploadInfo : Serializable {
        var logId: String? = null
    }
}
