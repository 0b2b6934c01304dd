package com.naver.prismplayer.core.track

/**
 * A group of video, audio, and subtitles tracks.
 */
data class TrackBundle @JvmOverloads constructor(
    val videoTracks: List<VideoTrack2>? = null,
    val audioTracks: List<AudioTrack>? = null,
    val textTracks: List<TextTrack>? = null
) {
    /**
     * Whether the bundle is empty.
     */
    val isEmpty: Boolean by lazy {
        // A null list and an empty list both count as empty, so the default bundle is empty.
        videoTracks.isNullOrEmpty() && audioTracks.isNullOrEmpty() &&
                textTracks.isNullOrEmpty()
    }

    /**
     * Whether the tracks in this bundle has alternative counterpart.
     */
    val isAdaptive: Boolean by lazy {
        (videoTracks?.any { it.isAdaptive } == true) || (audioTracks?.any { it.isAdaptive } == true)
    }

    companion object {
        /**
         * Shared instance with all three lists null; isEmpty is true and isAdaptive is false.
         */
        val EMPTY = TrackBundle()
    }

}
