/*
 * Dispatches int-numbered events to the listeners of that number, synchronously on the posting
 * thread. The listeners live in a copy-on-write list, so subscribing or clearing during a post
 * does not disturb a dispatch already running.
 */
package com.naver.prismplayer.async

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Events told by number to the listeners subscribed to that number.
 */
class EventBus {

    /** Hears the events of [type]. */
    class Listener(val type: Int, private val block: () -> Unit) {
        /**
         * Runs the block on whatever thread calls post.
         */
        fun onEvent() = block()
    }

    /**
     * Copy-on-write, so iteration never sees a concurrent change.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * Duplicates are kept; a listener subscribed twice runs twice for each post.
     */
    fun subscribe(vararg listeners: Listener) {
        this.listeners.addAll(listeners)
    }

    /** Drops every subscribed listener. */
    fun clear() {
        listeners.clear()
    }

    /** Tells the listeners of [type] that it happened. */
    fun post(type: Int) {
        // filter takes a snapshot first, then runs the matching listeners in subscription order; a
        // type with no listeners does nothing.
        listeners.filter { it.type == type }.forEach { it.onEvent() }
    }
}
