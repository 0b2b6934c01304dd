/*
 * Builds an HLS master playlist as bytes. It writes the EXTM3U header and the configured version,
 * then hands the variant list, default languages and base URL to writeMasterPlaylist.
 */
package com.naver.prismplayer.hls

internal class HlsMasterPlaylist(
    val uri: String,
    private val defaultAudioLanguage: String? = null,
    private val defaultTextLanguage: String? = null,
    private val version: Int = 6
) {
    fun toBytes(playlists: List<MediaPlaylist2>, baseUrl: String = ""): ByteArray? {
        // Kotlin's toByteArray defaults to UTF-8.
        return StringBuilder().apply {
            appendLine("#EXTM3U")
            appendLine("#EXT-X-VERSION:$version")
            writeMasterPlaylist(this, defaultAudioLanguage, defaultTextLanguage, baseUrl, playlists)
        }.toString().toByteArray()
    }
}
