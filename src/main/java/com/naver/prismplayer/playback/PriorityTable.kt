/*
 * Holds a thread-safe map from priority number to name, shared process-wide.
 */
package com.naver.prismplayer.playback

/** The names given to priorities, as [priorityName] shows them. */
internal object PriorityTable {
    val names: MutableMap<Int, String> = java.util.concurrent.ConcurrentHashMap()
}
