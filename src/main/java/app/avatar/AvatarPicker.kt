/*
 * Lets the user pick an avatar image from the gallery or take one with the camera, then turns it
 * into a file in the app's propic directory and hands it to ImageCallback. All four launchers are
 * registered in the constructor, so the object must be built while the activity can still register
 * for results. The camera path runs from permissionLauncher to takePhotoLauncher, which writes
 * into tempUri. From there it goes to cropLauncher when enableCompress is set, then to saveAvatar.
 * The gallery path goes from pickImageLauncher straight to saveAvatar. The launcher callbacks
 * report to onImageReady, passing null on cancellation, refusal or failure, and saveAvatar deletes
 * the temporary photo after reporting.
 */
package app.avatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.core.DataManager
import app.log.AppLog
import com.amap.api.mapcore.util.PlatformHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.math.roundToInt
import app.reflect.AppHelpers

/**
 * Avatar picker helper.
 *
 * @param activity fragment-hosting activity
 */
class AvatarPicker(activity: FragmentActivity) {
    /**
     * Both are null when PlatformHelpers.cacheFile returns null, and then the camera path ends in
     * onImageReady(null). tempUri is also the source and output Uri of the crop step.
     */
    val tempFile: File?
    val tempUri: Uri?

    var enableSelect = true

    // When true, picked images are scaled down to at most 200px and compressed; otherwise they are copied as is.
    var enableCompress = true
    /**
     * Receives every outcome of the flows; while it is null the results are dropped, so set it
     * before launching any flow.
     */
    var callback: ImageCallback? = null

    val pickImageLauncher: ActivityResultLauncher<String> = activity.registerForActivityResult(
        GetContent(),
        ActivityResultCallback { result: android.net.Uri? ->
            if (result != null && (enableSelect || enableCompress)) {
                saveAvatar(result)
            } else {
                callback?.onImageReady(null)
            }
        }
    )

    /**
     * Receives whether the camera wrote a photo into tempUri. On success the photo goes to the
     * cropper when enableCompress is true, and otherwise is saved by saveAvatar without cropping.
     */
    val takePhotoLauncher: ActivityResultLauncher<android.net.Uri> =
        activity.registerForActivityResult(
            TakePicture(),
            ActivityResultCallback { success: Boolean ->
                if (!success) {
                    callback?.onImageReady(null)
                    return@ActivityResultCallback
                }
                if (tempUri == null) {
                    callback?.onImageReady(null)
                    return@ActivityResultCallback
                }
                if (enableCompress) {
                    cropLauncher.launch(tempUri)
                    return@ActivityResultCallback
                }
                saveAvatar(tempUri)
            }
        )

    /**
     * Camera entry point: launch it with the needed permissions. A single granted entry is enough
     * to start the capture into tempUri.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            RequestMultiplePermissions(),
            ActivityResultCallback { isGranted: Map<String, Boolean> ->
                if (isGranted.containsValue(true) && tempUri != null) {
                    takePhotoLauncher.launch(tempUri)
                } else {
                    callback?.onImageReady(null)
                }
            }
        )

    /**
     * Receives the cropped image Uri from CropContract, or null when the crop was cancelled or its
     * output could not be exposed as a Uri.
     */
    val cropLauncher: ActivityResultLauncher<android.net.Uri> = activity.registerForActivityResult(
        CropContract(),
        ActivityResultCallback { uri: android.net.Uri? ->
            if (uri == null) {
                callback?.onImageReady(null)
                return@ActivityResultCallback
            }
            saveAvatar(uri)
        }
    )

    init {
        // tempFile 和 tempUri 是用于拍照的临时文件
        val temp = PlatformHelpers.cacheFile("jb_temp_photo_pic")
        if (temp != null) {
            // Removes a photo left by an earlier instance so stale content cannot be picked up;
            // runCatching keeps a file-system error from breaking construction.
            runCatching { temp.exists() && temp.isFile && temp.delete() }
        }
        tempFile = temp
        tempUri = PlatformHelpers.fileUri(tempFile)
    }

    /**
     * Converts the image at fileUri into a new file under the propic subdirectory and reports it.
     * It opens the Uri twice: once for bounds and MIME type, then once for the sampled decode. A
     * null Uri, or a missing directory or bitmap, gives the callback null.
     */
    fun saveAvatar(fileUri: Uri?) {
        val context: Context = DataManager.application.applicationContext
        var file: File? = null
        if (fileUri != null) {
            // Read only the bounds and mime type first
            val stream: InputStream? = context.contentResolver?.openInputStream(fileUri)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, no pixels are allocated. Only the size and outMimeType
            // are filled in; an undecodable stream leaves the size non-positive, which the check
            // below treats as no bitmap.
            BitmapFactory.decodeStream(stream, null, options)
            PlatformHelpers.closeQuietly(stream)
            val mimeType = options.outMimeType
            val dir = AppHelpers.getFilesSubdir(context, "propic")
            if (dir != null) {
                // Names come from the shared FileUtils.fileIndex counter, advanced by 9 per save.
                // An extension is added only for JPEG or PNG, so other types get a bare number.
                FileUtils.fileIndex += 9
                var name = FileUtils.fileIndex.toString()
                if (mimeType != null && mimeType == "image/jpeg") {
                    name += ".jpg"
                }
                if (mimeType != null && mimeType == "image/png") {
                    name += ".png"
                }
                file = File(dir, name)
                // An existing file with the same name is reused and overwritten. A creation
                // failure is only logged, and the write below is still attempted.
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                }
            }
            if (file != null) {
                // Without compression the original bytes are copied, and the file is reported
                // whatever the image type or size.
                if (!enableCompress) {
                    FileUtils.copyUriToFile(fileUri, file)
                } else {
                    val width = options.outWidth
                    val height = options.outHeight
                    var bitmap: Bitmap? = null
                    if (width > 0 && height > 0) {
                        val srcWidth = width.toFloat()
                        val srcHeight = height.toFloat()
                        val ratio = srcWidth / srcHeight
                        // Fit the image into 200x200 keeping its aspect ratio
                        var targetHeight = 200
                        val targetWidth: Int
                        // Worked sizes: 1000x500 has ratio 2 and target 200x100, and 600x1200 has
                        // ratio 0.5 and target 100x200. 400x400 takes the last branch with ratio 1
                        // and gets 200x200, while 150x120 keeps its own size.
                        if (height <= 200 && width <= 200) {
                            targetWidth = width
                            targetHeight = height
                        } else if (ratio < 1.0f) {
                            targetWidth = (200 / srcHeight * srcWidth).toInt()
                        } else {
                            targetHeight = if (ratio > 1.0f) (200 / srcWidth * srcHeight).toInt() else 200
                            targetWidth = 200
                        }
                        val scaledStream: InputStream? = context.contentResolver?.openInputStream(fileUri)
                        val scaledOptions = BitmapFactory.Options()
                        var sampleSize: Int
                        // The sample size is the smaller of the two rounded axis ratios; for
                        // 1000x500 into 200x100 both ratios are 5.
                        if (height <= targetHeight && width <= targetWidth) {
                            sampleSize = 1
                        } else {
                            sampleSize = (srcHeight / targetHeight).roundToInt()
                            val widthSample = (srcWidth / targetWidth).roundToInt()
                            if (sampleSize >= widthSample) {
                                sampleSize = widthSample
                            }
                        }
                        val pixels = srcWidth * srcHeight
                        val maxPixels = (targetWidth * targetHeight * 2).toFloat()
                        // Raises the sample until the subsampled pixel count is at most twice the
                        // target area. For 1000x500 at 5 that is 500000/25 = 20000, under 40000,
                        // so it stays 5.
                        while (pixels / (sampleSize * sampleSize) > maxPixels) {
                            sampleSize++
                        }
                        scaledOptions.inSampleSize = sampleSize
                        scaledOptions.inJustDecodeBounds = false
                        scaledOptions.inPurgeable = true
                        scaledOptions.inInputShareable = true
                        scaledOptions.inTempStorage = ByteArray(16384)
                        // Decode failures, including out-of-memory errors, are logged and become
                        // null, which makes the whole save report null.
                        val decoded: Bitmap? = try {
                            BitmapFactory.decodeStream(scaledStream, null, scaledOptions)
                        } catch (e: Throwable) {
                            AppLog.error("Utils.runSafety", e)
                            null
                        }
                        PlatformHelpers.closeQuietly(scaledStream)
                        bitmap = try {
                            Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                        } catch (e: Throwable) {
                            AppLog.error("Utils.runSafety", e)
                            null
                        }
                        if (decoded != null && bitmap != null) {
                            // The scales use the decoder's actual output size, so the drawing
                            // fills the target whatever size the sampling produced. Scaling about
                            // the centre while drawing the decoded image centred on it stretches
                            // it over the whole canvas.
                            val scaleX = targetWidth.toFloat() / scaledOptions.outWidth
                            val scaleY = targetHeight.toFloat() / scaledOptions.outHeight
                            val centerX = targetWidth / 2.0f
                            val centerY = targetHeight / 2.0f
                            val matrix = Matrix()
                            matrix.setScale(scaleX, scaleY, centerX, centerY)
                            val canvas = Canvas(bitmap)
                            canvas.setMatrix(matrix)
                            canvas.drawBitmap(
                                decoded,
                                centerX - decoded.width / 2,
                                centerY - decoded.height / 2,
                                Paint(Paint.FILTER_BITMAP_FLAG)
                            )
                            decoded.recycle()
                        } else {
                            // Dropping the output bitmap turns a decode or allocation failure into
                            // a null file below.
                            bitmap = null
                        }
                    }
                    if (bitmap != null) {
                        // The encoding follows the source MIME type: PNG stays PNG, and everything
                        // else, including unknown types, becomes JPEG.
                        var format = Bitmap.CompressFormat.JPEG
                        if (mimeType != null && mimeType == "image/jpeg") {
                            format = Bitmap.CompressFormat.JPEG
                        }
                        if (mimeType != null && mimeType == "image/png") {
                            format = Bitmap.CompressFormat.PNG
                        }
                        // Lower the quality until the image fits into 200 KB
                        var quality = 95
                        var output: ByteArrayOutputStream? = null
                        var fileStream: FileOutputStream? = null
                        try {
                            fileStream = FileOutputStream(file)
                            output = ByteArrayOutputStream()
                            bitmap.compress(format, 95, output)
                            // Quality steps down 95, 85, … to 15, so there are at most eight
                            // re-encodes. After that the last encoding is written even if it is
                            // still over 204800 bytes.
                            while (output.size() > 204800 && quality > 15) {
                                quality -= 10
                                output.reset()
                                bitmap.compress(format, quality, output)
                            }
                            // Encoding happens in memory and the file is written once, so it holds
                            // only the final attempt. An exception here is printed, and the file
                            // is still reported.
                            output.writeTo(fileStream)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            PlatformHelpers.closeQuietly(output)
                            PlatformHelpers.closeQuietly(fileStream)
                        }
                        bitmap.recycle()
                    } else {
                        // A null file tells the callback that no avatar was produced.
                        file = null
                    }
                }
            }
        }
        // The callback runs before the temporary photo is deleted. The deletion happens on every
        // call, including gallery picks that never used it.
        if (callback != null) {
            callback?.onImageReady(file)
        }
        val temp = tempFile
        if (temp != null) {
            runCatching { temp.exists() && temp.isFile && temp.delete() }
        }
    }

    /**
     * Launches the system crop activity. On Lenovo devices the cropped bitmap comes back in the result
     * and is saved to the cache directory.
     */
    class CropContract : ActivityResultContract<Uri, Uri?>() {
        /**
         * Set by createIntent and returned by parseResult, it carries the input Uri across the
         * round trip. The crop also writes its output back over this same Uri through
         * EXTRA_OUTPUT.
         */
        var uri: Uri? = null

        override fun createIntent(context: Context, input: Uri): Intent {
            uri = input
            val intent = Intent("com.android.camera.action.CROP")
            // From Android N on, the input is a content Uri, so the crop activity needs explicit
            // read and write grants for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            intent.setDataAndType(input, "image/*")
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            // Requests a 200x200 square result, matching the 200-pixel limit used by saveAvatar.
            intent.putExtra("outputX", 200)
            intent.putExtra("outputY", 200)
            intent.putExtra("scale", true)
            // The bitmap is requested inline only when isLenovoDevice is true; parseResult reads
            // it from the "data" extra in that case.
            intent.putExtra("return-data", isLenovoDevice)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            return intent
        }

        /**
         * Returns null for any result other than OK, and otherwise the stored input Uri. The
         * exception is an inline bitmap, which is written as crop_temp.jpg in the external cache
         * (or the internal cache when there is none) and returned as a new Uri.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            if (resultCode != Activity.RESULT_OK) {
                return null
            }
            if (isLenovoDevice) {
                val extras = intent?.extras
                val bitmap = extras?.getParcelable<Bitmap>("data")
                if (bitmap != null) {
                    val context: Context = DataManager.application.applicationContext
                    var fileDir = context.getExternalCacheDir()
                    if (fileDir == null) {
                        fileDir = context.getCacheDir()
                    }
                    var name = "crop_temp"
                    if (name.isEmpty()) {
                        name = System.currentTimeMillis().toString() + ".jpg"
                    } else {
                        name += ".jpg"
                    }

                    val file: File? = if (fileDir != null) File(fileDir, name) else null
                    if (file != null && file.exists()) {
                        // Replaces the previous crop output so that the fixed name holds the
                        // latest result.
                        runCatching { file.exists() && file.isFile && file.delete() }
                    }
                    if (file != null) {
                        var output: ByteArrayOutputStream? = null
                        var fileStream: FileOutputStream? = null
                        try {
                            output = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                            fileStream = FileOutputStream(file)
                            fileStream.write(output.toByteArray())
                            output.flush()
                            fileStream.flush()
                        } catch (e: IOException) {
                            // If writing fails, the input Uri is returned, so the uncropped photo
                            // is saved instead.
                            return uri
                        } finally {
                            PlatformHelpers.closeQuietly(fileStream)
                            PlatformHelpers.closeQuietly(output)
                        }
                        // Below N a plain file Uri is returned. From N on it is a FileProvider Uri
                        // under the package's ".jbuc.provider" authority, which must be declared
                        // and must cover the cache directory; otherwise getUriForFile throws and
                        // the result becomes null.
                        return runCatching {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Uri.fromFile(file)
                            } else {
                                val providerContext: Context = DataManager.application.applicationContext
                                FileProvider.getUriForFile(
                                    providerContext,
                                    providerContext.packageName + ".jbuc.provider",
                                    file
                                )
                            }
                        }.getOrNull()
                    }
                }
            }
            return uri
        }

        /**
         * A case-insensitive substring match on Build.MANUFACTURER, evaluated again on each
         * access.
         */
        val isLenovoDevice: Boolean
            get() {
                val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT)
                return !manufacturer.isNullOrEmpty() && manufacturer.contains("lenovo")
            }
    }

    /**
     * Single-method result sink; a null file means no avatar was produced.
     */
    interface ImageCallback {
        fun onImageReady(file: File?)
    }
}
