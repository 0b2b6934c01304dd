/*
 * Supplies a comparator that orders representations from highest to lowest track bitrate.
 */
package com.naver.prismplayer.api.playinfo.dash

internal object DefaultComparatorProvider : Function0<Comparator<Representation>> {
    override fun invoke(): Comparator<Representation> = compareByDescending { it.track.bitrate }
}
