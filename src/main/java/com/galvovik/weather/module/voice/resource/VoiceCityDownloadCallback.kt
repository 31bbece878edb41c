/*
 * Download listener for one city's voice file: on error or completion it removes the city id from
 * VoiceCityFilesManager.downloadingCities; start and progress events are ignored.
 */
package com.galvovik.weather.module.voice.resource

import download.DownloadListener
import java.io.File

class VoiceCityDownloadCallback(private val cityId: String) : DownloadListener {
    override fun onStart() {}
    override fun onProgress(progress: Long, total: Long) {}
    override fun onError(message: String?) {
        VoiceCityFilesManager.downloadingCities.remove(cityId)
    }

    override fun onComplete(path: File) {
        VoiceCityFilesManager.downloadingCities.remove(cityId)
    }
}
