package com.naver.prismplayer

import com.naver.prismplayer.hls.HlsManifestParams
import java.io.InputStream

/**
 * Manifests the player answers itself instead of loading them: HLS playlists written from
 * [manifestParams], and raw manifests by URL in [streams]. A manifest [isRequired] is not to be
 * dropped for the one loaded from the network.
 */
class ManifestResource @JvmOverloads constructor(
    val manifestParams: List<HlsManifestParams>? = null,
    val streams: Map<String, InputStream>? = null,
    val isRequired: Boolean = false
)
