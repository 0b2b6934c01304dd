/*
 * Models claims on a group's player that compete by priority number. Holders learn of handoffs
 * through observers, or run work once through whenPlayer. A focus ends by release, which can be
 * called directly, run after a delay on the main thread, or run when a started condition reports
 * done. The companion's factories and lookups are handed to PlayerFocus.
 */
package com.naver.prismplayer.playback

import android.os.Handler
import android.os.Looper
import com.naver.prismplayer.util.Subscription

/**
 * A claim on the player of a focus group: of the focuses of a group the one with the lowest
 * [priority] number holds the group's [player]; the others wait for it. Focuses of one priority
 * made through [createFocusForGroup] share one primary focus ([rootFocus]).
 */
interface Focus {

    val priority: Int

    /** The group's player while this focus holds it, else null. */
    val player: MediaPlayer?

    val hasFocus: Boolean

    /** The name of the focus group this focus belongs to. */
    val group: String

    /** A number told each focus in the order made, to tell them apart. */
    val creationHint: Long

    /** Told when this focus gets (true) or loses (false) the group's player. */
    var observer: Observer?

    /** The focus this one stands for; itself unless it shares another. */
    val rootFocus: Focus
        get() = this

    /** Runs [block] with the player now if this focus holds it, else once it gets it. */
    fun whenPlayer(block: (MediaPlayer) -> Unit)

    /**
     * Hands [player] to this focus in place of the one it holds and returns that one (null when
     * it held none or the same); with [silence] the observers are not told.
     */
    fun silencePlayer(player: MediaPlayer, silence: Boolean): MediaPlayer?

    /** Adds [observer]; unless [skipLast] it is told the present state at once. */
    fun observe(skipLast: Boolean, observer: Observer): Subscription

    /**
     * Wraps the lambda in an ObserverAdapter, so lambda callers get the same subscription as
     * callers of observe.
     */
    fun observeWith(skipLast: Boolean, observer: (Focus, Boolean, MediaPlayer) -> Unit): Subscription =
        observe(skipLast, ObserverAdapter(observer))

    /** Starts [condition]; this focus is released once the condition is done. */
    fun addCondition(condition: Condition2) {
        // The condition receives this focus's priority and a callback, and decides when release
        // runs; this focus keeps holding until then.
        condition.start(priority) { release() }
    }

    fun addConditionBuilder(block: (Condition2.Builder) -> Condition2) {
        // A fresh Builder is made on every call, so no builder state carries over between
        // conditions.
        addCondition(block(Condition2.Builder()))
    }

    fun modifyCondition(block: Condition2.Builder.() -> Condition2) {
        // Same as addConditionBuilder, but with the builder as the receiver.
        addCondition(Condition2.Builder().block())
    }

    /** Moves this focus to [priority] of its group. */
    fun move(priority: Int): Focus

    /** Keeps this focus for [durationMs] only. */
    fun withDuration(durationMs: Long): Focus {
        // Returns this so the timer can be chained onto creation; for example,
        // Focus.create(p).withDuration(5000) releases after five seconds.
        releaseAfter(durationMs)
        return this
    }

    /** Releases this focus after [afterMs]. */
    fun releaseAfter(afterMs: Long) {
        // The delay is a minimum, not an exact time.
        mainHandler.postDelayed({ release() }, afterMs)
    }

    fun release()

    interface Observer {
        fun onFocusChanged(focus: Focus, focused: Boolean, player: MediaPlayer)
    }

    /** Hears the focuses of the groups come, go and change their priority. */
    interface FocusObserver {
        /**
         * Every callback has an empty default, so implementers override only the ones they need.
         */
        fun onFocusAdded(priority: Int) {}

        fun onFocusRemoved(priority: Int) {}

        fun onPriorityChanged(priority: Int, previousPriority: Int) {}
    }

    /** What a focus waits for before it is released: started with the focus' priority, it calls onDone when done. */
    interface Condition2 {
        fun start(callerPriority: Int, onDone: () -> Unit)

        class Builder
    }

    companion object {
        /**
         * Bound to the main looper, so every delayed release runs on the main thread, whatever
         * thread scheduled it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /** A focus of its own at [priority] in the group the priority belongs to. */
        @JvmStatic
        fun create(priority: Int): Focus = PlayerFocus.createFocusWithObserver(priority)

        /** A focus at [priority], shared with the others taken at that priority. */
        @JvmStatic
        fun createFocusForGroup(priority: Int): Focus = PlayerFocus.createFocus(priority)

        /** The focus holding the player of the default group now; null when none does. */
        @JvmStatic
        fun current(): Focus? = PlayerFocus.getFocus()

        /** The default priority of the group named [group]. */
        @JvmStatic
        fun groupPriority(group: String): Int = PlayerFocus.getGroupPriority(group)
    }
}

/** A [Focus.Observer] calling [block]. */
internal class ObserverAdapter(private val block: (Focus, Boolean, MediaPlayer) -> Unit) : Focus.Observer {
    /**
     * Forwards every argument unchanged to block.
     */
    override fun onFocusChanged(focus: Focus, focused: Boolean, player: MediaPlayer) {
        block(focus, focused, player)
    }
}
