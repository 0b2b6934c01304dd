/*
 * Carries an HLS master playlist's address, version (3 by default), media playlists keyed by URL
 * and default languages; url aliases uri.
 */
package com.naver.prismplayer.hls

/**
 * An HLS master playlist at [uri] whose media playlists ([mediaPlaylists], by URL) the player
 * writes itself.
 */
data class HlsManifestParams @JvmOverloads constructor(
    val uri: String,
    val version: Int = 3,
    val mediaPlaylists: Map<String, MediaPlaylist> = emptyMap(),
    val defaultAudioLanguage: String? = null,
    val defaultTextLanguage: String? = null
) {
    val url: String get() = uri
}
