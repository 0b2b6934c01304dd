/*
 * Acts as a playlist transform function: each multivariant HLS playlist passed in is replaced by a
 * ManifestCopier copy with hasIndependentSegments forced to true.
 */
package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist

/**
 * HlsMasterPlaylist를 조작한다
 */
internal class HlsPlaylistInterceptor : (HlsMultivariantPlaylist) -> HlsMultivariantPlaylist {
    override fun invoke(masterPlaylist: HlsMultivariantPlaylist): HlsMultivariantPlaylist {
        return ManifestCopier.copyPlaylist(
            masterPlaylist,
            hasIndependentSegments = true
        )
    }
}
