/*
 * Keeps one process-wide set of listeners and forwards focus-priority changes to each of them;
 * PlayerFocus calls it only after the strongest priority differs.
 */
package com.naver.prismplayer.playback

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tells its [Listener]s how the players' work moves: which focus priority holds the player now.
 */
object PlayerWorkflow {

    interface Listener {
        /** The strongest focus taken is now of [priority] (-1: none), after [previousPriority]. */
        fun onFocusChanged(priority: Int, previousPriority: Int)
    }

    /**
     * A copy-on-write set: forEach walks a snapshot, so a listener may add or remove listeners
     * inside its callback, and adding one twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    internal fun notifyFocusChanged(priority: Int, previousPriority: Int) {
        listeners.forEach { it.onFocusChanged(priority, previousPriority) }
    }
}
