/*
 * Builds the player's Media from an MPD inside Single.fromCallable, so all the work runs when the
 * Single is subscribed. It picks a manifest URI, orders the representations, maps the trackings to
 * MediaTrackings and the subtitles to text tracks, and passes the stage and region on to the
 * MediaApiRequest. An MPD given as text is first written to the app's cache, so subscribing does
 * file I/O.
 */
package com.naver.prismplayer.api.playinfo.dash

import android.net.Uri
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.PlayApiStage
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.normalizeUrl
import io.reactivex.Single
import java.io.File
import java.util.Locale
import kotlin.math.roundToLong

/** Makes the player's [Media] of an [MPD]. */
object MPDUtil {

    /**
     * Rounds to the nearest millisecond; for example, 1.25 s gives 1250 ms.
     */
    @JvmStatic
    fun secondToMs(second: Double): Long = (second * 1000).roundToLong()

    /**
     * The media of [mpd]: one DASH stream a representation (video ones by resolution, else audio
     * ones by bitrate, highest first) on the MPD's URL, or on a file of its text when it was given as
     * text; its subtitles with text as the media's text tracks and its trackings as the API's beacons.
     */
    @JvmStatic
    fun loadMedia(mpd: MPD, apiStage: PlayApiStage, region: String?): Single<Media> = Single.fromCallable {
        // Text-only MPDs are played from their cache file, and all others from the MPD's URL.
        val manifestUri = if (mpd.baseUrl.isEmpty()) textFileOf(mpd) else mpd.uri
        // When any video representation exists, only video ones are kept and the audio ones are
        // dropped.
        val videos = mpd.representations.filter { it.track is VideoTrack2 }
        val representations = if (videos.isNotEmpty()) {
            videos.sortedWith(VideoRepComparatorProvider())
        } else {
            mpd.representations.sortedWith(DefaultComparatorProvider())
        }
        // A tracking that ProgressEventMapper maps is taken as that mapper gives it. Otherwise
        // each time in timeTable becomes one MediaTracking, and a null or empty table gives one at
        // 0; timeTable [0.0, 5.5], for example, gives offsets 0 and 5500 ms. The event name
        // matches a TrackingEventType ignoring case, and NONE is used when nothing matches.
        val trackings = mpd.trackings.flatMap { tracking ->
            ProgressEventMapper(tracking) ?: tracking.timeTable.orEmpty().ifEmpty { listOf(0.0) }.map { time ->
                MediaTracking(
                    type = TrackingEventType.values().find { it.name == tracking.event.uppercase(Locale.US) }
                        ?: TrackingEventType.NONE,
                    offsetMs = secondToMs(time),
                    trackingUri = tracking.url.normalizeUrl(),
                    timeMode = TrackingTimeMode.ELAPSED_TIME
                )
            }
        }
        // Only subtitles that pass SubtitleTextFilter become text tracks, indexed in that filtered
        // order; every stream shares the one manifest URI.
        Media(
            streams = representations.map { MediaStream(manifestUri, it.track) },
            isLive = mpd.isLive,
            durationMs = mpd.durationMs,
            textTracks = mpd.subtitles.filter(SubtitleTextFilter).mapIndexed { index, subtitle -> TextTrackMapper(index, subtitle) },
            apiRequest = MediaApiRequest(apiStage = apiStage, trackings = trackings, region = region)
        )
    }

    /** The MPD's text written to a file of the app's cache (named by its content), which the player reads as DASH. */
    private fun textFileOf(mpd: MPD): Uri {
        // Keeps the files in an "mpd" folder of the cache, created when it is missing.
        val dir = File(Player.DefaultConfig.get().application.cacheDir, "mpd").apply { mkdirs() }
        // The file is named by the hex hash of the text, so the same text always maps to the same
        // file.
        val file = File(dir, "${Integer.toHexString(mpd.text.hashCode())}.mpd")
        // The file is rewritten when missing or when its content differs. So two texts sharing a
        // hash overwrite each other rather than being served the other's content.
        if (!file.exists() || file.readText() != mpd.text) file.writeText(mpd.text)
        return Uri.fromFile(file)
    }
}
