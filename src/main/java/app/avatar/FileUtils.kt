/*
 * Copies the content behind a Uri into a given file by reading it through the application's
 * ContentResolver. It returns the file on success and null on any failure.
 */
package app.avatar

import android.net.Uri
import com.amap.api.mapcore.util.closeQuietly
import app.core.DataManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 文件操作工具类
 */
object FileUtils {

    /**
     * Starts at the millisecond clock value taken when the object is first loaded.
     */
    var fileIndex: Long = System.currentTimeMillis()

    /**
     * 拷贝Uri内容到File
     */
    fun copyUriToFile(uri: Uri, file: File?): File? {
        // With no target file, nothing is opened and null is returned.
        file ?: return null
        val applicationContext = DataManager.application.applicationContext
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = applicationContext.contentResolver.openInputStream(uri)
            // The resolver can return null for a Uri it cannot open; null is returned then, before
            // the file is created.
            inputStream ?: return null
            outputStream = FileOutputStream(file)
            val buf = ByteArray(4096)
            var len: Int
            val bis = inputStream.buffered(4096)
            val bos = outputStream.buffered(4096)
            // The read result is kept in len, so only the bytes actually read are written; -1
            // marks the end of the stream.
            while (bis.read(buf, 0, buf.size).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            bos.flush()
            bis.close()
            bos.close()
        } catch (e: Throwable) {
            // Any error, including one from the resolver or a failed write, returns null instead
            // of throwing.
            return null
        } finally {
            // The raw streams are closed here as well, so they are released even when an exception
            // skips the buffered closes above.
            inputStream?.closeQuietly()
            outputStream?.closeQuietly()
        }
        return file
    }
}
