/*
 * Enriches a Media from its adaptive HLS manifest: it fetches the playlist, parses it with
 * ExoPlayer's HlsPlaylistParser and rebuilds the media through toBuilder. A multivariant playlist
 * adds one stream per variant and may replace the audio tracks. A media playlist can only fill in
 * a missing duration. A parse exception thrown inside map makes the Single fail.
 */
package com.naver.prismplayer

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2
import io.reactivex.Single
import java.io.ByteArrayInputStream

/**
 * Loads the manifest of the media's adaptive HLS stream into its tracks: each variant of a
 * multivariant playlist becomes a stream of its own quality after the adaptive one, its audio
 * renditions the media's audio tracks; a media playlist that has ended tells the duration. A media
 * without such a stream, or with playlists the player writes itself ([Media.manifest]), is as it is.
 */
fun Media.loadManifest(): Single<Media> {
    // Only the first HLS stream whose track is adaptive is fetched.
    val adaptive = streams.firstOrNull { it.streamType == StreamType.HLS && it.track.isAdaptive }
    if (adaptive == null || manifest != null) {
        return Single.just(this)
    }
    // The adaptive stream's query parameters are appended to the manifest request, e.g. key=v
    // turns master.m3u8 into master.m3u8?key=v.
    val uri = adaptive.uri.buildUpon().apply {
        adaptive.queryParameters?.forEach { (key, value) -> appendQueryParameter(key, value) }
    }.build()
    return Http.get(uri.toString(), headers = Http.headers(), logging = "Media@loadManifest")
        .executeAsSingle()
        .map { response ->
            val playlist = HlsPlaylistParser().parse(uri, ByteArrayInputStream(response.body.toByteArray()))
            val builder = toBuilder()
            when (playlist) {
                is HlsMultivariantPlaylist -> {
                    // Track ids are the variant indices as text ("0", "1", ...). ExoPlayer reports
                    // an unknown value as -1 (Format.NO_VALUE), which coerceAtLeast turns into 0.
                    val variants = playlist.variants.mapIndexed { index, variant ->
                        val format = variant.format
                        MediaStream(
                            variant.url,
                            VideoTrack2(
                                "$index",
                                bitrate = format.bitrate.coerceAtLeast(0),
                                width = format.width.coerceAtLeast(0),
                                height = format.height.coerceAtLeast(0),
                                frameRate = format.frameRate.coerceAtLeast(0f),
                                codecs = format.codecs
                            ),
                            captions = adaptive.captions,
                            queryParameters = adaptive.queryParameters,
                            contentProtections = adaptive.contentProtections
                        )
                    }
                    // Adaptive streams stay first and non-adaptive ones are dropped, e.g.
                    // [hlsAdaptive, mp4] with two variants becomes [hlsAdaptive, v0, v1].
                    builder.streams = streams.filter { it.track.isAdaptive } + variants
                    if (playlist.audios.isNotEmpty()) {
                        // The audio tracks are replaced only when renditions are listed. A
                        // rendition without a format id gets "audio_<index>".
                        builder.audioTracks = playlist.audios.mapIndexed { index, rendition ->
                            AudioTrack(
                                rendition.format.id ?: "audio_$index",
                                bitrate = rendition.format.bitrate.coerceAtLeast(0),
                                name = rendition.name,
                                language = rendition.format.language
                            )
                        }
                    }
                }
                is HlsMediaPlaylist -> {
                    // The duration is taken only from an ended playlist, and only when the media
                    // has none. Microseconds become milliseconds by integer division, e.g.
                    // 90_500_000 gives 90_500.
                    if (playlist.hasEndTag && durationMs == C.TIME_UNSET) {
                        builder.durationMs = playlist.durationUs / 1000
                    }
                }
            }
            builder.build()
        }
}
