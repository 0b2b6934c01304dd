/*
 * Orders representations by descending resolution, then by descending bitrate; every track must be
 * a VideoTrack2, or the cast throws.
 */
package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.core.track.VideoTrack2

internal object VideoRepComparatorProvider : Function0<Comparator<Representation>> {
    override fun invoke(): Comparator<Representation> {
        return compareByDescending<Representation> {
            (it.track as VideoTrack2).resolution
        }.thenByDescending { it.track.bitrate }
    }
}
