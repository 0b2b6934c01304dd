/*
 * Keeps only subtitles whose source has a text value, rejecting those with no source at all.
 */
package com.naver.prismplayer.api.playinfo.dash

internal object SubtitleTextFilter : Function1<Subtitle, Boolean> {
    private fun hasText(it: Subtitle) = it.source?.text != null

    override fun invoke(it: Subtitle): Boolean = hasText(it)
}
