/*
 * Extension properties and functions on MediaPlayer that select video and text tracks by id, work
 * out the time left scaled by playback speed, register position callbacks and resolve track
 * groups. Track-id setters run through withMedia, so they only act when media is loaded.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.Media
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.TrackGroup
import com.naver.prismplayer.player.quality.VideoTrack

/**
 * Reads -1 when there is no video track policy. Setting does nothing while the policy is null,
 * because the null-safe copy yields null again.
 */
var MediaPlayer.peakBitrate: Long
    get() = videoTrackPolicy?.peakBitrate ?: -1L
    set(peakBitrate) {
        videoTrackPolicy = videoTrackPolicy?.copy(peakBitrate = peakBitrate)
    }

/**
 * 재생 속도를 반영한 남은 재생시간을 반환한다.
 */
val MediaPlayer.remainingPlayingTime: Long
    get() {
        val media = media ?: return 0
        // VOD with a multi-track URI uses duration, other VOD uses contentDuration, and live uses
        // duration.
        val remainingDuration = if (media.isVOD) {
            if (media.dataSpec.multiTrackUri != null) {
                duration - currentPosition
            } else {
                contentDuration - currentPosition
            }
        } else {
            duration - currentPosition
        }
        // playbackSpeed is a percentage. For example, 200 gives 2.0, so 60000 ms left becomes
        // 30000 ms. A zero or negative speed returns 0 instead of dividing.
        val speed = playbackSpeed / 100f
        if (speed <= 0) {
            return 0
        }
        return (remainingDuration / speed).toLong()
    }

/**
 * Same as [videoTrackId].
 */
var MediaPlayer.videoQualityId: String?
    get() = videoTrackId
    set(qualityId) {
        videoTrackId = qualityId
    }

/**
 * Negates timeMs before passing it as the offset, so 5000 becomes -5000, with the default 500 ms
 * tolerance.
 */
fun MediaPlayer.onBeforeFinish(timeMs: Long, callback: () -> Unit) = onPlayingAt(
    -timeMs,
    callback = callback
)

/**
 * Registers a listener that calls [callback] at the given playback [offset].
 */
fun MediaPlayer.onPlayingAt(offset: Long, tolerance: Long = 500L, callback: () -> Unit) {
    addEventListener(PlayingAtListener(this, offset, tolerance, callback))
}

/**
 * Runs block only when media is present. Otherwise it returns false and logs an error only if a
 * caller name was given.
 */
internal fun MediaPlayer.withMedia(caller: String? = null, block: (Media) -> Unit): Boolean {
    val media = media
    if (media == null) {
        if (caller != null) {
            Logger2.e("PrismPlayer", "`$caller`: Illegal state=${this.state}", IllegalStateException("media is null"))
        }
        return false
    }
    block(media)
    return true
}


/**
 * Id of the currently selected video track.
 * May return null if there is no video track selected
 */
var MediaPlayer.videoTrackId: String?
    get() = videoTrack?.id
    set(videoTrackId) {
        withMedia("videoTrackId") {
            // Null clears the selection. An id equal to the current track's id is skipped, so the
            // track is not re-selected.
            if (videoTrackId == null) {
                this.videoTrack = null
            } else if (this.videoTrack?.id != videoTrackId) {
                // Searches the tracks of every group. An unknown id logs a warning and keeps the
                // current track.
                val videoTrack = videoTrackGroups.flatMap { it.tracks }
                    .find {
                        it.id == videoTrackId
                    }
                if (videoTrack != null) {
                    this.videoTrack = videoTrack
                } else {
                    Logger2.w("PrismPlayer", "Cannot find video for `$videoTrackId`")
                }
            }
        }
    }

/**
 * Id of the currently selected text track.
 */
var MediaPlayer.textTrackId: String?
    get() = textTrack?.id
    set(textTrackId) {
        withMedia("textTrackId") {
            if (textTrackId == null) {
                this.textTrack = null
            } else if (this.textTrack?.id != textTrackId) {
                // Unknown ids log a warning and leave the current text track unchanged.
                val textTrack = textTracks.find {
                    it.id == textTrackId
                }
                if (textTrack != null) {
                    this.textTrack = textTrack
                } else {
                    Logger2.w("PrismPlayer", "Cannot find text for `$textTrackId`")
                }
            }
        }
    }

val MediaPlayer.videoTrackGroup: TrackGroup<VideoTrack>?
    get() {
        // With no selected track, the first group is returned unfiltered.
        val selectedVideoTrack: Track = videoTrack ?: return videoTrackGroups.firstOrNull()
        var videoTrackGroup = videoTrackGroups.find {
            it.tracks.any { it.id == selectedVideoTrack.id }
        } ?: videoTrackGroups.firstOrNull()
        val peakBitrate = peakBitrate
        // A peak of zero or less, including -1 without a policy, means no filtering. For example,
        // a peak of 2000000 drops a 3000000 track, and the group may end up empty.
        if (peakBitrate > 0) {
            videoTrackGroup =
                videoTrackGroup?.copy(tracks = videoTrackGroup.tracks.filter { it.bitrate <= peakBitrate })
        }
        return videoTrackGroup
    }

val MediaPlayer.audioTrackGroup: TrackGroup<AudioTrack>?
    get() {
        // Same lookup as the video group, but without bitrate filtering.
        val selectedAudioTrack: Track =
            audioTrack ?: return mediaAudioTrackGroups.firstOrNull()
        return mediaAudioTrackGroups.find {
            it.tracks.any { it.id == selectedAudioTrack.id }
        } ?: mediaAudioTrackGroups.firstOrNull()
    }

fun MediaPlayer.seekToDefault() = seekTo(Long.MAX_VALUE)
