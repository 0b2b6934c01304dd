/*
 * Describes a source split into groups that each report whether they are low-latency.
 */
package com.naver.prismplayer

/**
 * A source given as the groups of its streams, each low-latency or not
 * ([com.naver.prismplayer.abtest] reads whether one of them is).
 */
interface PrismMediaSource {
    val groups: List<Group>

    interface Group {
        val isLowLatency: Boolean
    }
}
