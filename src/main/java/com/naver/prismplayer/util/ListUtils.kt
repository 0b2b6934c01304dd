/*
 * Builds the string ids of tracks and stream groups, dedupes and tags stream lists, looks streams
 * up by track id and derives resolutions and their display suffixes.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.DimensionType
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaStream

/** Track ids, resolutions and stream sets of the streams a play info lists. */
object ListUtils {

    /**
     * Key under which mediaStreamSetOf stores a stream's group index in its track extras.
     */
    private const val EXTRA_GROUP = "Track.extra_key_group"
    /**
     * Three or four digits followed, after optional spaces, by p or P; e.g. "HLS 720P" gives 720
     * and "1080 p" gives 1080.
     */
    private val RESOLUTION = Regex("""(\d{3,4})\s*[pP]""")

    /** The id of the adaptive (all-resolutions) track of stream group [groupIndex]. */
    @JvmStatic
    fun groupTrackIdOf(groupIndex: Int): String = "$groupIndex"

    /** The id of the "AUTO" track of group [groupIndex]: the group's adaptive track, or for audio its own. */
    @JvmStatic
    @JvmOverloads
    fun autoTrackId(groupIndex: Int, isAudio: Boolean = false): String =
        if (isAudio) "audio-$groupIndex" else groupTrackIdOf(groupIndex)

    /**
     * The id of a fixed-resolution track of group [groupIndex]: by its [resolution], or by its
     * [index] in the group when the resolution is not known (0).
     */
    @JvmStatic
    fun createTrackId(groupIndex: Int, index: Int, resolution: Int): String =
        if (resolution > 0) "$groupIndex-${resolution}p" else "$groupIndex-#$index"

    /** The streams of group [groupIndex], each once (by URI and track id), tagged with their group. */
    @JvmStatic
    fun mediaStreamSetOf(groupIndex: Int, streams: List<MediaStream>): List<MediaStream> =
        streams.distinctBy { it.uri to it.track.id }.onEach { it.track.extras[EXTRA_GROUP] = groupIndex }

    /** The stream of track [trackId] in [streamSets] with the index of its set; null when no set has it. */
    @JvmStatic
    fun findWithIndex(streamSets: List<MediaGroup>, trackId: String): Pair<MediaStream, Int>? {
        // Sets are searched in order and the first match returns at once, so a track id found in
        // two sets resolves to the earlier one; a match in the second set gives index 1.
        streamSets.forEachIndexed { index, set ->
            set.mediaStreams.firstOrNull { it.track.id == trackId }?.let { return it to index }
        }
        return null
    }

    /** What a display name of a resolution ends with: "p", and the field of view of a VR video. */
    @JvmStatic
    fun dimensionSuffixOf(type: DimensionType): String = when (type) {
        // The when covers every DimensionType, so a new type does not compile here until it has a
        // suffix.
        DimensionType.DIMENSION_NORMAL -> "p"
        DimensionType.DIMENSION_180 -> "p 180°"
        DimensionType.DIMENSION_360 -> "p 360°"
    }

    /**
     * The resolution of an encoding: the number of its id or name ("720P", "1080p"), else the
     * shorter side of its size; 0 when nothing tells it.
     */
    @JvmStatic
    fun resolutionOf(id: String?, name: String?, width: Int, height: Int): Int {
        // The id is tried before the name, the first text that matches wins, and null texts are
        // skipped.
        for (text in listOf(id, name)) {
            RESOLUTION.find(text ?: continue)?.let { return it.groupValues[1].toInt() }
        }
        // Falls back to the shorter side, so a portrait 1080x1920 encoding counts as 1080; a
        // missing dimension gives 0.
        return if (width > 0 && height > 0) minOf(width, height) else 0
    }
}
