/*
 * Parses a DASH manifest with a base parser, which defaults to DashManifestParser, then passes the
 * result through an optional list of manifest transforms using ManifestCopier.applyInterceptors.
 */
package com.naver.prismplayer.exocompat

import android.net.Uri
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import java.io.IOException
import java.io.InputStream
import com.google.android.exoplayer2.upstream.ParsingLoadable

internal class InterceptingManifestParser constructor(
    private val baseParser: ParsingLoadable.Parser<DashManifest> = DashManifestParser(),
    private val interceptors: List<(DashManifest) -> DashManifest>? = null
) : ParsingLoadable.Parser<DashManifest> {

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): DashManifest {
        // An IOException from the base parser propagates unchanged, so interceptors run only after
        // a successful parse.
        val orig = baseParser.parse(uri, inputStream)
        return ManifestCopier.applyInterceptors(orig, interceptors)
    }

}
