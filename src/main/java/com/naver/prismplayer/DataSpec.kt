package com.naver.prismplayer

import android.net.Uri

/**
 * Where a resource of a [Media] (its manifest, cover image, offline copy) is read from, with the
 * request headers it needs.
 */
data class DataSpec @JvmOverloads constructor(
    val uri: Uri?,
    val headers: Map<String, String> = emptyMap()
) {
    fun copy(uri: Uri?): DataSpec = DataSpec(uri, headers)
}
