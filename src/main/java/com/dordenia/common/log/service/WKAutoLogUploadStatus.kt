package com.dordenia.common.log.service

import java.io.Serializable

class WKAutoLogUploadStatus : Serializable {
    var uploadStatus: Int = 0
}
