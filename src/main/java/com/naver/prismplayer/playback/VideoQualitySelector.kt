/*
 * Chooses the video track, track group or media stream that best fits a requested resolution, and
 * derives a bandwidth cap and a long-side resolution cap from a requested resolution. The object
 * holds no state, so its methods can be called in any order. Each lookup tries an exact resolution
 * match first and then falls back to a track near a default or fallback resolution. selectStream
 * relies on findStreamByResolution for its fallback.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.track.TrackGroup
import com.naver.prismplayer.core.track.VideoTrack
import com.naver.prismplayer.core.track.VideoTrack2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object VideoQualitySelector {
    /**
     * Takes the two lowest tracks at or above the requested resolution that have a positive
     * bitrate, scales each bitrate by 1000, and averages the two; with only one such track it uses
     * 1.5 times that track's scaled bitrate. A zero or oversized resolution, or no qualifying
     * track, returns Int.MAX_VALUE. Example: requested 480 with 480 at 1000, 720 at 2000 and 1080
     * at 4000 gives (1000000 + 2000000) / 2 = 1500000.
     */
    internal fun estimateBandwidth(videoQualities: List<VideoTrack>, resolution: Int): Int {
        var bandwidth = Int.MAX_VALUE
        if (resolution != 0 && resolution < Int.MAX_VALUE / 2) {
            val sortedVideo = videoQualities.filter {
                it.resolution >= resolution && it.bitrate > 0
            }.sortedBy { it.resolution }.take(2)

            if (sortedVideo.size == 2) {
                bandwidth = ((sortedVideo[0].bitrate * 1000.0).toInt() +
                    (sortedVideo[1].bitrate * 1000.0).toInt()) / 2
            } else if (sortedVideo.size == 1) {
                bandwidth = (sortedVideo[0].bitrate * 1000.0 * 1.5).toInt()
            }
        }
        return bandwidth
    }

    /**
     * Scales the requested resolution by the long-to-short side ratio of the track whose
     * resolution is closest to it. The result is rounded down to a multiple of ten and then 9 is
     * added. Example: 720 with a closest track of 1280x720 gives 720 * 1280 / 720 = 1280, so the
     * limit is 1289.
     */
    internal fun getResolutionLimit(videoQualities: List<VideoTrack>, resolution: Int): Int {
        var maxResolution = Int.MAX_VALUE
        if (resolution != 0 && resolution < Int.MAX_VALUE / 2 && !videoQualities.isEmpty()) {
            // The non-empty check above ensures minByOrNull finds a track here.
            val minStandardVideoTrack: VideoTrack2 = videoQualities.minByOrNull { abs(it.resolution - resolution) }!!
            val standardLongLine = max(minStandardVideoTrack.width, minStandardVideoTrack.height)
            val standardShortLine = min(minStandardVideoTrack.width, minStandardVideoTrack.height)
            // A track with a zero side leaves the limit at Int.MAX_VALUE instead of dividing by
            // zero.
            if (standardShortLine > 0) {
                val maxLongLine = resolution * standardLongLine / standardShortLine
                maxResolution = maxLongLine - maxLongLine % 10 + 9
            }
        }
        return maxResolution
    }

    /**
     * List 를 탐색하면서 resolution 과 매치 되는 VideoQuality 를 찾는다.
     * 1. resolution 과 같은 것을 찾는다.
     * 2. 찾지 못한 경우 resolution 이 0 인 것을 찾는다.
     * 3. 찾지 못한 경우 defaultResolution 과 같은 것을 찾는다.
     * 4. 찾지 못한 경우 defaultResolution 이하인 것들 중에 가장 큰 값을 리턴
     * 5. 모두 찾지 못한 경우 defaultResolution 이상인 것들 중에 가장 작은 값을 리턴
     */
    @JvmStatic
    @JvmOverloads
    @Deprecated(
        message = "use findVideoTrack",
        replaceWith = ReplaceWith(
            "findVideoTrack(videoTrack, resolution, fallbackResolution) ",
            "com.naver.prismplayer.player.quality.VideoQuality"
        )
    )
    /**
     * Every resolution is either at most or at least defaultResolution, so step 4 picks a track
     * whenever the list is not empty. The final !! is reached only for an empty list, where it
     * throws.
     */
    fun findVideoQualityWithDefault(
            videoQualityList: List<VideoTrack>,
            resolution: Int,
            defaultResolution: Int = 720
    ): VideoTrack {
        var videoTrack: VideoTrack? = videoQualityList.firstOrNull { it.resolution == resolution }
        if (videoTrack == null) {
            videoTrack = videoQualityList.firstOrNull { it.resolution == 0 }
        }
        if (videoTrack == null) {
            videoTrack = videoQualityList.firstOrNull { it.resolution == defaultResolution }
        }
        if (videoTrack == null) {
            videoTrack = videoQualityList.filter { it.resolution <= defaultResolution }.maxByOrNull { it.resolution }
        }
        if (videoTrack == null) {
            videoTrack = videoQualityList.filter { it.resolution >= defaultResolution }.minByOrNull { it.resolution }!!
        }
        return videoTrack
    }

    /**
     * Walks the groups in order and returns from the first group that has any tracks. It takes an
     * exact resolution match if there is one, otherwise the track closest to fallbackResolution,
     * with the earlier track winning a tie. Example: requesting 1080 from a group of 480 and 720
     * picks 720. Returns null only when no group has tracks.
     */
    @JvmStatic
    @JvmOverloads
    fun findQualityInGroups(
            videoTrackGroups: List<TrackGroup<VideoTrack2>>,
            resolution: Int,
            fallbackResolution: Int = 720
    ): VideoTrack2? {
        videoTrackGroups.forEach { group ->
            val videoTrack2 = group.tracks.firstOrNull { it.resolution == resolution }
                ?: group.tracks.minByOrNull { abs(it.resolution - fallbackResolution) }
            if (videoTrack2 != null) {
                return videoTrack2
            }
        }
        return null
    }

    /**
     * Uses the same search as findQualityInGroups but also returns the id of the group that
     * supplied the track, or (null, null) when no group has tracks.
     */
    @JvmStatic
    @JvmOverloads
    fun findQualityAndGroup(
            videoTrackGroups: List<TrackGroup<VideoTrack2>>,
            resolution: Int,
            fallbackResolution: Int = 720
    ): Pair<VideoTrack2?, String?> {
        videoTrackGroups.forEach { group ->
            val videoTrack2 = group.tracks.firstOrNull { it.resolution == resolution }
                ?: group.tracks.minByOrNull { abs(it.resolution - fallbackResolution) }
            if (videoTrack2 != null) {
                return Pair(videoTrack2, group.id)
            }

        }
        return Pair(null, null)
    }

    /**
     * Looks for an exact match, then the highest resolution at or below the target, then the
     * lowest above it. The last branch runs only when streams is empty, and the !! then throws.
     */
    private fun findStreamByResolution(streams: List<MediaStream>, resolution: Int): MediaStream {
        var mediaStream: MediaStream? =
            streams.firstOrNull { it.videoQuality.resolution == resolution }
        if (mediaStream == null) {
            mediaStream =
                streams.filter { it.videoQuality.resolution <= resolution }
                    .maxByOrNull { it.videoQuality.resolution }
        }
        if (mediaStream == null) {
            mediaStream =
                streams.filter { it.videoQuality.resolution >= resolution }
                    .minByOrNull { it.videoQuality.resolution }!!
        }
        return mediaStream
    }


    /**
     * AUTO_HIGH prefers a stream with resolution 0 before using the default resolution;
     * DEFAULT_HIGH goes straight to the default.
     */
    internal enum class SelectionPolicy {
        AUTO_HIGH, DEFAULT_HIGH
    }

    internal fun selectStream(
            streams: List<MediaStream>,
            preferredResolution: Int,
            selectionPolicy: SelectionPolicy = SelectionPolicy.AUTO_HIGH,
            defaultResolution: Int = 720
    ): MediaStream {
        // Only streams whose track is a VideoTrack2 can match here. The fallback lookup compares
        // videoQuality.resolution instead of the track's resolution.
        var mediaStream: MediaStream? = streams.firstOrNull {
            (it.track as? VideoTrack2)?.resolution == preferredResolution
        }
        if (mediaStream == null) {
            if (selectionPolicy == SelectionPolicy.AUTO_HIGH) {
                mediaStream = streams.firstOrNull { (it.track as? VideoTrack2)?.resolution == 0 }
                if (mediaStream != null) {
                    return mediaStream
                }
                return findStreamByResolution(streams, defaultResolution)
            }
            mediaStream = findStreamByResolution(streams, defaultResolution)
        }
        return mediaStream
    }
}
