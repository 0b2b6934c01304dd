/*
 * Encodes a track's place among the player's tracks as one colon-separated string, and parses it
 * back.
 */
package com.naver.prismplayer.trackselection

/**
 * The id [TrackChangeHelper] gives a track of the player's tracks: its [trackType] (0 video, 1
 * audio, 2 text), the [groupIndex] of its group, its [trackIndex] in the group (-1: the adaptive
 * entry) and the [id] of its format, written "type:group:index:id". A string not in that form
 * parses with track index -2 and group index -1, its whole text as [id].
 */
internal data class UniqueId(
    val groupIndex: Int,
    val trackIndex: Int,
    val id: String?,
    val trackType: Int
) {
    /**
     * A null id is written as an empty string, so it parses back as "" rather than null.
     */
    override fun toString(): String = "$trackType:$groupIndex:$trackIndex:${id.orEmpty()}"

    companion object {
        fun parse(uniqueId: String): UniqueId {
            // The limit of 4 keeps colons inside the id: "1:0:3:a:b" parses to type 1, group 0,
            // track 3 and id "a:b".
            val parts = uniqueId.split(":", limit = 4)
            val trackType = parts.getOrNull(0)?.toIntOrNull()
            val groupIndex = parts.getOrNull(1)?.toIntOrNull()
            val trackIndex = parts.getOrNull(2)?.toIntOrNull()
            if (parts.size < 4 || trackType == null || groupIndex == null || trackIndex == null) {
                // Malformed input such as "abc" also gets track type -1.
                return UniqueId(-1, -2, uniqueId, -1)
            }
            return UniqueId(groupIndex, trackIndex, parts[3], trackType)
        }
    }
}
