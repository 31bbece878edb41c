package download

import com.dordenia.common.storage.StorageDirType

class VoiceDownloadTask(
    val url: String?,
    val fileName: String?,
    val listener: DownloadListener?,
    val type: StorageDirType,
)
