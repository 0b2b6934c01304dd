/*
 * Keeps only the HLS variants whose ManifestCopier.resolutionOf value lies in resolutionRange or
 * is -1; if none remain, keeps the one variant closest to the range's last value.
 */
package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist

class HlsResolutionFilter(
    private val resolutionRange: IntRange
) : (HlsMultivariantPlaylist) -> HlsMultivariantPlaylist {

    override fun invoke(masterPlaylist: HlsMultivariantPlaylist): HlsMultivariantPlaylist {
        // Returning early also keeps first() below from throwing.
        if (masterPlaylist.variants.isEmpty()) return masterPlaylist
        // 해상도 값이 -1인 variant는 범위와 관계없이 유지한다.
        val filtered = masterPlaylist.variants.filter {
            val h = ManifestCopier.resolutionOf(it.format)
            h == -1 || resolutionRange.contains(ManifestCopier.resolutionOf(it.format))
        }.let {
            if (it.isNotEmpty()) {
                it
            } else {
                // 범위 안에 남는 variant가 없으면 목표 해상도에 가장 가까운 하나만 남긴다.
                val targetHeight = resolutionRange.last
                // For example, range 360..720 with variants of 1080 and 2160 gives a target of
                // 720, so only the 1080 variant is kept.
                listOf(
                    masterPlaylist.variants.minByOrNull { variant ->
                        kotlin.math.abs(ManifestCopier.resolutionOf(variant.format) - targetHeight)
                    } ?: masterPlaylist.variants.first()
                )
            }
        }
        return ManifestCopier.copyPlaylist(masterPlaylist, variants = filtered)
    }
}
