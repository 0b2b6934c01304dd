/*
 * Rewrites ExoPlayer request URIs for protected streams by adding a secure query value before each
 * fetch. For Widevine, a value taken from the master playlist's query is copied onto later
 * playlist and segment requests, under one of three native keys chosen by resource kind. For
 * PlayReady, a token string is appended as-is to segment queries. masterUri and secureParam are
 * shared state: they are seeded in the constructor or captured from the first qualifying playlist
 * request, so nothing is rewritten until that request has passed through.
 */
package com.naver.prismplayer.crypto

import android.content.Context
import android.net.Uri
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.util.rebuild
import com.naver.prismplayer.util.removeQueryParams
import com.naver.prismplayer.util.setQueryParam
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource

class TokenUriResolver(
    context: Context,
    private val contentProtection: ContentProtection?,
    private var masterUri: Uri = Uri.EMPTY
) : ResolvingDataSource.Resolver {
    /**
     * Keys come from NativeSupport by index; any of them may be null, and then Widevine requests
     * are passed through unchanged.
     */
    private val dataKey = NativeSupport.getKey(context, 2)
    private val playlistKey = NativeSupport.getKey(context, 3)
    private val masterKey = NativeSupport.getKey(context, 4)
    /**
     * Holds the value copied onto requests; null turns Widevine rewriting off.
     */
    private var secureParam: String? = ""

    init {
        // Only Widevine seeds from the constructor's master URI; when that URI lacks the data key,
        // the result is null.
        secureParam =
            when (contentProtection?.drmScheme) {
                DrmScheme.WIDEVINE -> masterUri.getQueryParameter(dataKey ?: "__undef")
                DrmScheme.PLAYREADY -> ""
                else -> ""
            }
    }

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        val oldUri = dataSpec.uri ?: return dataSpec
        var newUri: Uri = oldUri
        contentProtection?.run {
            when (drmScheme) {
                DrmScheme.WIDEVINE -> {
                    if (dataKey == null || playlistKey == null || masterKey == null) return dataSpec

                    // With no master URI given, the first .m3u8 request already carrying the data
                    // key becomes the master and supplies the value.
                    if (masterUri == Uri.EMPTY && isDataKeyPlaylist(oldUri)) {
                        masterUri = oldUri
                        secureParam = oldUri.getQueryParameter(dataKey)
                    }
                    if (secureParam == null) return dataSpec

                    val path = oldUri.path ?: return dataSpec

                    // Pick the query key for the kind of resource being requested
                    val keyName = when {
                        // With master path /a/master.m3u8, the master itself gets dataKey,
                        // /a/720p.m3u8 gets playlistKey, /a/seg1.ts gets masterKey, and anything
                        // else is left alone.
                        masterUri.path == path -> dataKey
                        path.endsWith(".m3u8", ignoreCase = true) -> playlistKey
                        hasSegmentExtension(path) -> masterKey
                        else -> null
                    }

                    // A request that already carries its key is kept as is; otherwise all three
                    // keys are stripped first, so only the chosen one remains.
                    if (keyName != null && oldUri.getQueryParameter(keyName) == null) {
                        newUri = oldUri.removeQueryParams(dataKey, playlistKey, masterKey)
                            .rebuild { setQueryParam(keyName, secureParam) }
                    }
                }
                DrmScheme.PLAYREADY -> {
                    if (hasSegmentExtension(oldUri.path)) {
                        // Falls back to the "token" entry of the protection params when no value
                        // is held yet.
                        if (secureParam.isNullOrEmpty()) secureParam = params?.get("token")
                        val query = oldUri.query
                        // The value is appended verbatim as encoded query text, joined to any
                        // existing query with '&'.
                        val newQuery = if (query == null) secureParam else "$query&$secureParam"
                        newUri = oldUri.buildUpon().encodedQuery(newQuery).build()
                    }
                }
                else -> {
                }
            }
        }
        return dataSpec.withUri(newUri)
    }

    /**
     * True only for an .m3u8 path whose query already carries the data key.
     */
    private fun isDataKeyPlaylist(uri: Uri): Boolean {
        val path = uri.path ?: return false
        return path.endsWith(".m3u8", ignoreCase = true)
            && dataKey != null
            && uri.getQueryParameter(dataKey) != null
    }

    companion object {
        /**
         * Case-insensitive suffix match against common segment extensions; a null or empty path
         * counts as no segment.
         */
        private fun hasSegmentExtension(path: String?): Boolean = when {
            path.isNullOrEmpty() -> false
            path.endsWith(".ts", true) -> true
            path.endsWith(".m4s", true) -> true
            path.endsWith(".m4i", true) -> true
            path.endsWith(".mp4", true) -> true
            path.endsWith(".m4v", true) -> true
            path.endsWith(".m4a", true) -> true
            path.endsWith(".cmfv", true) -> true
            path.endsWith(".cmfa", true) -> true
            path.endsWith(".cmft", true) -> true
            else -> false
        }
    }
}
