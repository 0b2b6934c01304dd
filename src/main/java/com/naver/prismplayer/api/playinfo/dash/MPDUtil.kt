package com.naver.prismplayer.api.playinfo.dash

import android.net.Uri
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.PlayApiStage
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.util.DefaultValues
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import kotlin.math.roundToLong

object MPDUtil {

    @JvmStatic
    fun secondToMs(seconds: Double): Long = (seconds * 1_000).roundToLong()

    /**
     * The media of [mpd]: one stream per video representation (the highest resolution first, then
     * the highest bitrate), its subtitles as text tracks, its duration and id.
     */
    @JvmStatic
    @JvmOverloads
    fun loadMedia(
        mpd: MPD,
        apiStage: PlayApiStage = PlayApiStage.RELEASE,
        region: String? = DefaultValues.userCountry()
    ): Single<Media> = Single.fromCallable {
        val streams = mpd.representations
            .filter { it.track is VideoTrack2 }
            .sortedWith(compareByDescending<Representation> { (it.track as VideoTrack2).resolution }.thenByDescending { it.track.bitrate })
            .map { MediaStream(Uri.parse(it.uri), it.track) }
        if (streams.isEmpty()) {
            throw IllegalArgumentException("MPD has no video representation")
        }
        val texts = mpd.subtitles.filter { it.source?.text != null }.mapIndexed { index, subtitle ->
            MediaText(
                "text_$index",
                uri = Uri.parse(subtitle.source!!.text),
                language = subtitle.lang,
                displayName = subtitle.lang,
                type = subtitle.creator?.type,
                mimeType = subtitle.creator?.name
            )
        }
        val id = mpd.id.orEmpty()
        Media(
            streams = streams,
            durationMs = if (mpd.durationMs > 0) mpd.durationMs else com.google.android.exoplayer2.C.TIME_UNSET,
            textTracks = texts,
            adStream = AdStream(streamId = id, mediaId = id, naId = mpd.id),
            apiRequest = MediaApiRequest(apiStage = apiStage, region = region)
        )
    }.singleIoToUi()
}
