/*
 * Keeps each player's analytics listeners outside the player, in one shared map, and reads and
 * changes them through extension functions. autoRelease pairs a listener with a helper listener
 * that takes both out of the set when the release event arrives.
 */
package com.naver.prismplayer.player

import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Weak keys let an entry go once its player is no longer referenced elsewhere. Each set is
 * copy-on-write, so it can change while being iterated, keeps insertion order and ignores
 * duplicates.
 */
private val analyticsListenersByPlayer: MutableMap<PrismPlayer, MutableSet<AnalyticsListener>> =
    Collections.synchronizedMap(WeakHashMap())

/** Registers [listener] for this player's analytics events. */
fun PrismPlayer.addAnalyticsListener(listener: AnalyticsListener) {
    analyticsListenersByPlayer.getOrPut(this) { CopyOnWriteArraySet() }.add(listener)
}

/** Unregisters [listener] from this player's analytics events. */
fun PrismPlayer.removeAnalyticsListener(listener: AnalyticsListener) {
    analyticsListenersByPlayer[this]?.remove(listener)
}

/** The analytics listeners registered on this player, in the order they were added. */
val PrismPlayer.analyticsListeners: Set<AnalyticsListener>
    get() = analyticsListenersByPlayer[this] ?: emptySet()

/**
 * Registers [listener] for this player's analytics events until the player is released: it is
 * unregistered once it has heard of the release.
 */
fun PrismPlayer.autoRelease(listener: AnalyticsListener) {
    val player = this
    addAnalyticsListener(listener)
    addAnalyticsListener(object : AnalyticsListener {
        override fun onRelease(eventSnippet: EventSnippet) {
            player.removeAnalyticsListener(listener)
            player.removeAnalyticsListener(this)
        }
    })
}
