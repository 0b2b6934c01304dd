/*
 * Helpers over stream groups: id formats for tracks and groups, a lazy search for the first
 * matching stream across all groups, and a forEach that logs and skips failing elements.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.log.Logger2
import java.util.Locale

/** The id of the [index]th track of a media ("0", "1", ...). */
fun trackIdOf(index: Int): String = index.toString()

/** The id of the [index]th stream group of a media of [streamType] ("hls-0", "dash-1", ...). */
fun mediaGroupIdOf(index: Int, streamType: StreamType): String = "${streamType.name.lowercase(Locale.US)}-$index"

/** The first stream of these groups that [predicate] accepts. */
fun List<MediaGroup>.findMediaStream(predicate: (MediaStream) -> Boolean): MediaStream? =
    asSequence().flatMap { it.mediaStreams.asSequence() }.firstOrNull(predicate)

/**
 * Like forEach, but an element whose [action] throws is logged and skipped, so the others are still
 * done.
 */
inline fun <T> Iterable<T>.forEachSafely(action: (T) -> Unit) {
    for (element in this) {
        // Only Exception is caught, so Errors still propagate; the function is inline, so a return
        // inside action returns from the caller.
        try {
            action(element)
        } catch (e: Exception) {
            Logger2.w("forEachSafely", "skipped $element: $e")
        }
    }
}
