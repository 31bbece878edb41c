package storage

import android.content.Context
import java.io.File

fun getCacheDirectory(context: Context): File? = context.externalCacheDir ?: context.cacheDir
