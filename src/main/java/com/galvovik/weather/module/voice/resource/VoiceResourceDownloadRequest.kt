/*
 * Listener for a voice pack download. On completion it unzips the archive into VoiceResourcePaths'
 * weather_voice folder, saves version as the current voice resource version, clears
 * VoiceResourcePaths.downloading and reports success; on error it clears the flag and reports
 * failure.
 */
package com.galvovik.weather.module.voice.resource

import com.amap.api.mapcore.util.PlatformHelpers
import app.core.DataManager
import download.DownloadListener
import prefs.AppPrefs
import java.io.File

class VoiceResourceDownloadRequest(
    private val isCacheVoice: Boolean,
    private val version: String,
    private val callback: VoiceResourcePaths.ResultCallback?
) : DownloadListener {
    override fun onStart() {}
    override fun onProgress(progress: Long, total: Long) {}
    override fun onError(message: String?) {
        VoiceResourcePaths.downloading = false
        callback?.onFinished(false)
    }

    override fun onComplete(path: File) {
        // With isCacheVoice the unzip runs in the background, so the version is saved and the
        // callback fires before extraction ends; otherwise the unzip finishes on this thread
        // first.
        if (isCacheVoice) {
            PlatformHelpers.runInBackground {
                DataManager.INSTANCE.unzip(
                    path,
                    VoiceResourcePaths.getVoiceResourceDirectory()
                )
            }
        } else {
            DataManager.INSTANCE.unzip(
                path,
                VoiceResourcePaths.getVoiceResourceDirectory()
            )
        }
        AppPrefs.putString(
            "sp_voice_resource_current_version_key",
            version
        )
        VoiceResourcePaths.downloading = false
        callback?.onFinished(true)
    }
}
