/*
 * Pairs each image format with the MIME type a saved file declares and the CompressFormat that
 * Bitmap.compress encodes it with.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.graphics.Bitmap.CompressFormat

/**
 * The formats an image is saved in: its MIME type and the bitmap compression; the lowercase name
 * is the file's extension.
 */
enum class ImageFormatType(val mimeType: String, val compressFormat: CompressFormat) {
    JPEG("image/jpeg", CompressFormat.JPEG),
    PNG("image/png", CompressFormat.PNG),
}
