/*
 * Gives the address GPOP is loaded from, chosen by realGpop.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.nativesupport.NativeSupport

/**
 * Where GPOP is read from: the real configuration (native key 70) or the test one (key 71).
 */
object GpopUri {
    private const val KEY_REAL = 70
    private const val KEY_TEST = 71

    /**
     * Defaults to the real configuration, and the key is read on every call.
     */
    @JvmStatic
    fun uriOf(realGpop: Boolean = true): Uri =
        Uri.parse(NativeSupport.getKey(context, if (realGpop) KEY_REAL else KEY_TEST) ?: "")
}
