package com.naver.prismplayer.util

import android.net.Uri

/**
 * A copy of this Uri changed by [block] (query parameters appended, path segments added ...).
 */
fun Uri.rebuild(block: Uri.Builder.() -> Unit): Uri = buildUpon().apply(block).build()
