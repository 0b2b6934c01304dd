/*
 * A ResolvingDataSource resolver that rewrites media segment URIs by replacing every regex match
 * of the template with the current track id. Playlists and other requests pass through unchanged.
 */
package com.naver.prismplayer.hls2

import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.naver.prismplayer.util.toUri
import java.util.regex.Pattern

internal class TrackIdRewriter(
    template: String,
    private val getTrackId: () -> String?,
) : ResolvingDataSource.Resolver {
    /**
     * An invalid template leaves the pattern null, and then every DataSpec passes through
     * unchanged.
     */
    private val pattern: Pattern? = try {
        Pattern.compile(template, Pattern.CASE_INSENSITIVE)
    } catch (ignored: Throwable) {
        null
    }

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        return pattern?.run {
            // getTrackId is called on every request, so id changes apply to the next segment. A
            // null id leaves the spec unchanged.
            val trackId = this@TrackIdRewriter.getTrackId() ?: return dataSpec

            dataSpec.uri?.let { uri ->
                uri.lastPathSegment?.let { lastName ->
                    // Only media segments get the track id substituted into their URI
                    if (lastName.endsWith(".ts", true) || lastName.endsWith(".m4v", true)) {
                        // Matching runs on the whole URI string, not just the path. For example,
                        // template "track_\d+" with id "track_3" turns ".../track_1/seg5.ts" into
                        // ".../track_3/seg5.ts". The id is a Matcher replacement, so "$" and "\"
                        // in it are special.
                        val path = matcher(uri.toString()).replaceAll(trackId)
                        dataSpec.withUri(path.toUri())
                    } else {
                        dataSpec
                    }
                } ?: dataSpec
            } ?: dataSpec
        } ?: dataSpec
    }
}
