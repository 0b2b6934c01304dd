package com.naver.prismplayer.exocompat

import android.net.Uri
import com.google.android.exoplayer2.source.dash.p.c
import com.google.android.exoplayer2.source.dash.p.d
import java.io.IOException
import java.io.InputStream
import m.d.a.c.k5.r0

/**
 * Runs the base parser, then passes its manifest through the interceptors; a null list leaves the
 * result to ManifestCopier.applyInterceptors.
 */
internal class InterceptingManifestParser constructor(
    private val baseParser: r0.a<c> = d(),
    private val interceptors: List<(c) -> c>? = null
) : r0.a<c> {

    @Throws(IOException::class)
    override fun a(uri: Uri, inputStream: InputStream): c {
        val orig = baseParser.a(uri, inputStream)
        return ManifestCopier.applyInterceptors(orig, interceptors)
    }

}
