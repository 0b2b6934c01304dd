/*
 * Serves manifest bytes for a URI from a ManifestResource. A raw stream registered for that URI is
 * used first. Failing that, a master playlist rebuilt from the manifest params is tried, and then
 * a single media playlist. The constructor wraps each manifest param into a packager that pairs
 * one master playlist with its media playlists keyed by URI. loadBytes searches these packagers in
 * list order, and the first match wins.
 */
package com.naver.prismplayer.hls2

import com.naver.prismplayer.ManifestResource
import com.naver.prismplayer.hls.HlsMasterPlaylist
import com.naver.prismplayer.hls.MediaPlaylist2
import java.io.IOException

class HlsResourceResolver(private val manifestResource: ManifestResource) {
    private data class HlsPackager(
        val masterPlaylist: HlsMasterPlaylist? = null,
        val mediaPlaylists: Map<String, MediaPlaylist2>? = null
    ) {

        fun toManifestBytes(): ByteArray? {
            // Builds the master playlist bytes from every media playlist of this packager, and is
            // null when there is no master.
            return masterPlaylist?.toBytes(mediaPlaylists!!.values.toList())
        }
    }

    private val hlsPackagers = mutableListOf<HlsPackager>()

    init {
        // Null or empty params leave the list empty, so loadBytes returns null after the stream
        // check.
        manifestResource.takeIf { !it.manifestParams.isNullOrEmpty() }?.manifestParams?.mapTo(hlsPackagers) {
            HlsPackager(HlsMasterPlaylist(it.uri, it.defaultAudioLanguage, it.defaultTextLanguage, it.version),
                it.mediaPlaylists.map {
                    it.key to MediaPlaylist2(it.value)
                }.toMap()
            )
        }
    }

    private fun findPackager(hlsPackagers: List<HlsPackager>, uri: String) : HlsPackager? {
        for (p in hlsPackagers) {
            // A master with no media playlists is skipped, so the search goes on to later
            // packagers.
            if (p.masterPlaylist?.uri == uri && p.mediaPlaylists?.values.orEmpty().isNotEmpty()) {
                return p
            }
        }

        return null
    }

    private fun findMediaResource(hlsPackagers: List<HlsPackager>, uri: String): MediaPlaylist2? {
        for (p in hlsPackagers) {
            val mediaPlaylist = p.mediaPlaylists?.get(uri)
            if (mediaPlaylist != null) {
                return mediaPlaylist
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun loadBytes(uri: String): ByteArray? {
        // first try a raw stream registered for this uri
        manifestResource.streams?.get(uri)?.let {
            // A registered stream without mark support returns null instead of falling through to
            // the playlists; reset rewinds it so repeated loads reread it from the start.
            if (!it.markSupported()) return null

            it.reset()
            return it.readBytes()
        }

        // then try playlists built from the manifest params
        if (hlsPackagers.isEmpty()) {
            return null
        }

        // If a URI matches both a master and a media playlist, the master's bytes are returned.
        return findPackager(hlsPackagers, uri)?.toManifestBytes()
                ?: findMediaResource(hlsPackagers, uri)?.toBytes()
    }
}
