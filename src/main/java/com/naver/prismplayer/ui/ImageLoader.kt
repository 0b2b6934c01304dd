/*
 * Declared as a fun interface, so a Kotlin lambda can serve as the loader.
 */
package com.naver.prismplayer.ui

import android.graphics.Bitmap

/** Loads the image at a URL and hands back the bitmap, or the error that stopped it. */
fun interface ImageLoader {
    fun load(url: String, callback: (Bitmap?, Exception?) -> Unit)
}
