/*
 * Produces lowercase hexadecimal MD5 digests of a file or a string. Both hashing functions catch
 * exceptions and return null on failure, as they also do for null input, a missing file or an
 * empty string; otherwise the result is 32 hex characters from the 16-byte digest.
 */
package com.dordenia.common.utils

import com.amap.api.mapcore.util.PlatformHelpers

import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.security.MessageDigest

object HashUtils {

    fun toHexString(data: ByteArray?): String? {
        if (data == null || data.isEmpty()) {
            return null
        }
        val builder = StringBuilder(data.size * 2)
        for (byte in data) {
            val v = byte.toInt()
            // Masking with 15 undoes sign extension: byte 0xAB is -85 as an Int, shr 4 gives -6,
            // masked 10, so 'a'; then -85 and 15 is 11, so 'b'.
            builder.append(HEX_CHARS[v shr 4 and 15])
            builder.append(HEX_CHARS[v and 15])
        }
        return builder.toString()
    }

    // 获取文件md5
    fun fileMd5(path: String?): String? {
        if (path == null) return null
        val file = File(path)
        if (file.exists()) {
            var inputStream: FileInputStream? = null
            var fileChannel: FileChannel? = null
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                inputStream = FileInputStream(file)
                fileChannel = inputStream.channel
                // The whole file is memory-mapped read-only and hashed in one update.
                messageDigest.update(
                    fileChannel.map(
                        FileChannel.MapMode.READ_ONLY,
                        0,
                        file.length()
                    )
                )
                return toHexString(messageDigest.digest())
            } catch (ignore: Exception) {
            } finally {
                PlatformHelpers.closeQuietly(fileChannel)
                PlatformHelpers.closeQuietly(inputStream)
            }
        }
        return null
    }

    fun stringMd5(text: String?): String? {
        // An empty string returns null rather than the digest of no bytes; text is encoded as
        // UTF-8.
        if (text.isNullOrEmpty()) {
            return null
        }
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(text.toByteArray())
            return toHexString(messageDigest.digest())
        } catch (e: Exception) {
        }
        return null
    }


    val HEX_CHARS = arrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

}
