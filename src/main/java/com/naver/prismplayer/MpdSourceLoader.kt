/*
 * Loads an MpdSource through MPDUtil or the play info, then overlays the source's subtitle, title,
 * description and cover. Values the loaded media already has take precedence over the source's.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.api.playinfo.dash.MPDUtil
import io.reactivex.Single

/**
 * Loads an [MpdSource]: its MPD ([MPDUtil.loadMedia]) or its play info ([loadMedia]) becomes the
 * media, with the source's subtitle added to its text tracks and its title, description and cover
 * where the media names none.
 */
class MpdSourceLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Any other source type fails with UnsupportedSourceException, so a chained loader can try
        // it.
        if (source !is MpdSource) {
            return MediaLoader.unsupported()
        }
        val mpd = source.mpd
        val load = if (mpd != null) {
            MPDUtil.loadMedia(mpd, source.apiStage, source.region)
        } else {
            // playInfo is non-null here because the public constructors set exactly one of mpd and
            // playInfo. The source's initialPosition is passed along to the load.
            source.playInfo!!.loadMedia(source.initialPosition, source.apiStage, source.region)
        }
        return load.map { media -> media.withSourceInfo(source) }
    }

    private fun Media.withSourceInfo(source: MpdSource): Media = toBuilder().apply {
        val subtitle = source.subtitle
        if (!subtitle.isNullOrEmpty()) {
            // The new id counts the existing tracks, e.g. two tracks give "text_2". The language
            // doubles as the display name.
            textTracks = textTracks + MediaText(
                id = "text_${textTracks.size}",
                uri = Uri.parse(subtitle),
                language = source.language,
                displayName = source.language
            )
        }
        // Without an adStream, one is made with the source id as both streamId and mediaId to hold
        // the title.
        val content = adStream ?: AdStream(streamId = source.id, mediaId = source.id)
        adStream = content.copy(
            title = content.title ?: source.title,
            description = content.description ?: source.description
        )
        // The source's cover is used only when the media has no cover URI and coverUrl is
        // non-empty.
        if (coverImageSpec.uri == null && !source.coverUrl.isNullOrEmpty()) {
            coverImageSpec = DataSpec(Uri.parse(source.coverUrl))
        }
    }.build()
}
