/*
 * Builds placeholder AUTO tracks, maps track classes to the numeric type codes that also key the
 * selection map, rounds quality levels, logs track lists and converts text tracks into MediaText
 * values.
 */
package com.naver.prismplayer.core.track

import com.naver.prismplayer.MediaText
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.trackselection.LanguageMatcher
import com.naver.prismplayer.util.ListUtils
import com.naver.prismplayer.util.StringUtils

/**
 * Quality levels above this plus 50 are rounded by validQualityLevel.
 */
private const val SCORE_MAX = 100

/**
 * Creates the "AUTO" track of the given track group.
 */
fun createAutoTrack(groupIndex: Int, isAudio: Boolean = false): Track = if (isAudio) {
    AudioTrack(ListUtils.autoTrackId(groupIndex, isAudio), 0, name = "AUTO", isAdaptive = true)
} else {
    VideoTrack(ListUtils.autoTrackId(groupIndex), width = 0, height = 0, resolution = 0, displayName = "AUTO")
}

// 0: video, 1: audio, 2: text, -1: other
internal val Track.trackType: Int
    get() = when (this) {
        is VideoTrack2 -> 0
        is AudioTrack -> 1
        is TextTrack -> 2
        else -> -1
    }

/**
 * Values above 150 drop to a multiple of ten, e.g. 157 becomes 150 and 150 stays 150.
 */
val Int.validQualityLevel: Int
    get() {
        return if (this > SCORE_MAX + 50) {
            this - this % 10
        } else {
            this
        }
    }

internal fun List<Track>?.logTracks(
    logTag: String,
    indent: String = " ",
    key: String = ""
) {
    // Null and empty lists log alike; every line goes out at error level.
    if (this == null || this.isEmpty()) {
        Logger2.e(logTag, "$key $indent[]")
        return
    }
    Logger2.e(logTag, "$key [")
    this.forEach {
        Logger2.e(logTag, "${indent}$it")
    }
    Logger2.e(logTag, "]")
}

// Keyed by track type: 0 video, 1 audio, 2 text, 3 multiplexed.
internal fun createSelectionMap(
    videoTrackId: String?,
    audioTrackId: String?,
    textTrackId: String? = null,
    multiTrackId: String? = null
): Map<Int, String?> {
    // Insertion order keeps keys 0 to 3 in sequence, and all four keys exist even when their
    // values are null.
    val selectionMap = LinkedHashMap<Int, String?>()
    selectionMap[0] = videoTrackId
    selectionMap[1] = audioTrackId
    selectionMap[2] = textTrackId
    selectionMap[3] = multiTrackId
    return selectionMap
}

internal fun TextTrack.toMediaText(): MediaText {
    // The id falls back to the raw track id when the looked-up name is null.
    return MediaText(
        id = LanguageMatcher.instance.lookup(id).name ?: id,
        null,
        language = language?.let { StringUtils.normalizer.normalizeLanguage(it) },
        displayName = label,
        mimeType = mimeType
    )
}

/**
 * Keeps only tracks whose lookup code is -2, preserving list order.
 */
internal fun List<TextTrack>.toMediaTexts() = asSequence()
    .filter { textTrack -> LanguageMatcher.instance.lookup(textTrack.id).code == -2 }
    .map { textTrack -> textTrack.toMediaText() }
    .toList()
