/*
 * Finds per-city voice files, stored as <cityId>.mp3 in a city_voice folder of the app's voice
 * directory, and clears them when the voice config version changes. dealWithVoiceResourceConfig
 * compares the incoming version with the one in preferences. On a change it stores the new one and
 * deletes the folder's contents on a background thread, after which getCityVoiceFile returns null
 * for those cities. downloadingCities is shared state that VoiceCityDownloadCallback removes ids
 * from.
 */
package com.galvovik.weather.module.voice.resource

import com.amap.api.mapcore.util.PlatformHelpers
import app.core.DataManager
import app.reflect.AppHelpers
import prefs.AppPrefs
import numbers.NumberParser
import java.io.File

object VoiceCityFilesManager {
    // Ids of the cities whose voice file is currently downloading
    @JvmField
    val downloadingCities = ArrayList<String>()

    fun dealWithVoiceResourceConfig(version: String?) {
        val preference = AppPrefs.instance
        val key = "sp_voice_city_version_key"
        val oldVersion = preference.prefs.getString(key, null)
        // A null version changes nothing; with no stored version, any non-null version counts as a
        // change and starts the wipe.
        if (version != null && oldVersion != version) {
            AppPrefs.putString(key, version)
            // A new version invalidates every cached city voice file
            PlatformHelpers.runInBackground {
                val cityVoiceDir = getCityVoiceDirectory() ?: return@runInBackground
                if (cityVoiceDir.exists() && cityVoiceDir.isDirectory) {
                    // Only the folder's entries are deleted, not the folder itself; a null or
                    // empty listing skips the loop.
                    cityVoiceDir.listFiles()?.takeIf {
                        it.isNotEmpty()
                    }?.forEach {
                        it.deleteRecursively()
                    }
                }
            }
        }
    }

    fun getCityVoiceDirectory(): File? {
        val externalDir = AppHelpers.getVoiceDir(DataManager.application.applicationContext)
        return if (externalDir != null) File(externalDir, "city_voice") else null
    }

    /**
     * Returns a file only when both the folder and <cityId>.mp3 exist; a null or empty id returns
     * null.
     */
    fun getCityVoiceFile(cityId: String?): File? {
        if (cityId.isNullOrEmpty()) {
            return null
        }
        val cityVoiceDir = getCityVoiceDirectory()
        return if (cityVoiceDir != null && cityVoiceDir.exists()) {
            val voice = File(cityVoiceDir, "${cityId}.mp3")
            if (voice.exists()) voice else null
        } else null
    }
}
