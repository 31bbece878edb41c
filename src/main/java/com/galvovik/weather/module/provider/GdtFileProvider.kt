/*
 * Extends the AndroidX FileProvider without adding or overriding any behavior.
 */
package com.galvovik.weather.module.provider

import androidx.core.content.FileProvider

class GdtFileProvider : FileProvider()
