/*
 * Resolves absolute paths of voice clips in the weather_voice folder of the app's voice directory,
 * returning a path only when that file exists. An empty string, or null for the opening clip,
 * means the clip is missing or the voice directory is unavailable. VoiceResourceDownloadRequest
 * unzips downloaded packs into this same folder.
 */
package com.galvovik.weather.module.voice.resource

import app.core.DataManager
import app.reflect.AppHelpers
import numbers.NumberParser
import java.io.File
import java.util.Calendar

object VoiceResourcePaths {
    /**
     * Reset to false by VoiceResourceDownloadRequest both on error and on completion.
     */
    @JvmField
    var downloading: Boolean = false

    fun getVoiceResourceDirectory(): File? {
        val externalDir = AppHelpers.getVoiceDir(DataManager.application.applicationContext)
        return if (externalDir != null) {
            File(externalDir, "weather_voice")
        } else
            null
    }

    /**
     * Chooses the clip by the sign of the parsed number, with 0 passed as the fallback: "5" gives
     * lingshang_5.mp3, "-3" gives lingxia_3.mp3, and zero takes the lingshang_ branch.
     */
    fun getVoiceFilePathByCode(
        code: String?
    ): String {
        if (code.isNullOrEmpty()) {
            return ""
        }
        val directory = getVoiceResourceDirectory() ?: return ""
        val parsedValue = NumberParser.parseInt(code, 0)
        val resourceFileName = if (parsedValue >= 0) {
            "lingshang_${kotlin.math.abs(parsedValue)}.mp3"
        } else {
            "lingxia_${kotlin.math.abs(parsedValue)}.mp3"
        }
        val resourceFile = File(directory, resourceFileName)
        return if (resourceFile.exists()) resourceFile.absolutePath else ""
    }

    fun getVoiceFilePath(
        fileName: String
    ): String {
        if (fileName.isEmpty()) {
            return ""
        }
        val directory = getVoiceResourceDirectory() ?: return ""
        val resourceFile = File(directory, "$fileName.mp3")
        return if (resourceFile.exists()) resourceFile.absolutePath else ""
    }

    /**
     * Only two package names have an opening clip, named by the current time slot, e.g. slot 2
     * gives kaichang_2.mp3 or kaichang_mayi_2.mp3; every other package gets null.
     */
    fun getKaichangVoicePath(): String? {
        val directory = getVoiceResourceDirectory() ?: return null
        // The opening voice differs between the app flavours
        val fileName = when (DataManager.application.applicationContext.packageName) {
            "jinbin.weather" -> {
                "kaichang_${getTimeSlot()}.mp3"
            }

            "com.selbera.antweather" -> {
                "kaichang_mayi_${getTimeSlot()}.mp3"
            }

            else -> {
                null
            }
        }
        if (fileName.isNullOrEmpty()) {
            return null
        }
        val resourceFile = File(directory, fileName)
        return if (resourceFile.exists()) resourceFile.absolutePath else null
    }

    // Maps the current hour of the day to one of six time-of-day slots
    fun getTimeSlot(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The ranges cover all 24 hours, e.g. hour 7 gives 2, hour 12 gives 4, and hours 18 to 23
        // give 6.
        return when (hour) {
            in 0..4 -> {
                1
            }

            in 5..8 -> {
                2
            }

            in 9..10 -> {
                3
            }

            in 11..12 -> {
                4
            }

            in 13..17 -> {
                5
            }

            else -> {
                6
            }
        }
    }

    fun getTianqiVoicePath(
        tianqiCode: String?
    ): String {
        if (tianqiCode.isNullOrEmpty()) {
            return ""
        }
        val directory = getVoiceResourceDirectory() ?: return ""
        // The code is used as given, without parsing, unlike getVoiceFilePathByCode.
        val resourceFile = File(directory, "tianqi_${tianqiCode}.mp3")
        return if (resourceFile.exists()) resourceFile.absolutePath else ""
    }

    /**
     * True only when all five clips chuanlian_1 to chuanlian_5 exist; getVoiceFilePath never
     * returns null, so an empty path means a missing clip.
     */
    fun isChuanlianVoiceReady(): Boolean {
        if (getVoiceFilePath("chuanlian_1").isNullOrEmpty()) {
            return false
        }
        if (getVoiceFilePath("chuanlian_2").isNullOrEmpty()) {
            return false
        }
        if (getVoiceFilePath("chuanlian_5").isNullOrEmpty()) {
            return false
        }
        if (getVoiceFilePath("chuanlian_3").isNullOrEmpty()) {
            return false
        }
        return !getVoiceFilePath("chuanlian_4").isNullOrEmpty()
    }

    interface ResultCallback {
        /**
         * force defaults to false, so callers such as VoiceResourceDownloadRequest pass only
         * success.
         */
        fun onFinished(success: Boolean, force: Boolean = false)
    }
}
