/*
 * Keeps one process-wide table of focuses keyed by priority in a TreeMap, so the lowest number is
 * always the first key and the strongest focus. All focuses share one player held in the
 * companion, and only the strongest exposes it. Every change to the table re-runs the release
 * conditions and change handlers of all focuses. A focus counts its takers and is removed when
 * that count reaches zero, or when a delay or condition forces it, which clears every share at
 * once. Removing the last focus releases the shared player.
 */
package com.naver.prismplayer.player

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.naver.prismplayer.playback.PlayerWorkflow
import java.util.TreeMap

/**
 * Who holds the player: screens take a focus with a priority (the lower the number, the stronger)
 * and the strongest focus holds the group's player. A player handed to a focus outlives the
 * screen that made it as long as some focus remains; when the last focus is released the player
 * is released too. Focuses of one priority are shared: [createFocus] with the same priority gives
 * the same focus, which is released when every taker has released it.
 *
 * Obfuscated names callers still use: `PlayerFocus.c(group)` [getFocus], `PlayerFocus.x(p)`
 * [createFocus], `e(player, silent)` [setPlayer], `o(ms)` [releaseAfter], and in [releaseIf]
 * `c(p)` [Condition.Builder.focusAt], `k(ms)` [Condition.Builder.timeout], `f(c)` [Condition.or].
 * All calls are made on the main thread.
 */
class PlayerFocus private constructor(val priority: Int) {

    /**
     * Number of outstanding createFocus calls for this priority; release lowers it and remove
     * resets it to zero.
     */
    private var takers = 0
    /**
     * Only one condition is kept: a new releaseIf replaces it, and timeouts posted for the old one
     * still fire, checking whichever condition is current.
     */
    private var releaseCondition: Condition? = null
    /**
     * elapsedRealtime when the current condition was set, so timeouts count from releaseIf and not
     * from focus creation.
     */
    private var conditionSince = 0L
    /**
     * A second addFocusChangeHandler for the same priority replaces this, since both get the same
     * focus object.
     */
    private var changeHandler: ((PlayerFocus, Boolean, PrismPlayer) -> Unit)? = null
    /**
     * The last player reported to the handler, so only real gains and losses are sent; null means
     * none was reported.
     */
    private var notifiedPlayer: PrismPlayer? = null

    /** Whether this is the strongest focus. */
    val hasFocus: Boolean
        get() = focuses.isNotEmpty() && focuses.firstKey() == priority && focuses[priority] === this

    /** The group's player while this focus is the strongest one, else null. */
    val player: PrismPlayer?
        get() = if (hasFocus) groupPlayer else null

    /**
     * Hands [player] to the group this focus belongs to. A player it held before is kept by its
     * owner, not released. [silent] is not read: the focus change handlers
     * ([addFocusChangeHandler]) are told of the new player.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setPlayer(player: PrismPlayer, silent: Boolean) {
        // A removed focus object cannot hand over a player, even when a new focus holds its
        // priority.
        if (!isHeld()) return
        groupPlayer = player
        // Every focus is re-dispatched: the strongest gains the new player, and any handler
        // holding the old one is told of the loss.
        dispatchFocusChanges()
    }

    /** Gives up this taker's share of the focus. */
    fun release() {
        if (!isHeld()) return
        // Other takers keep the focus; e.g. two createFocus(5) calls need two release calls before
        // removal.
        if (--takers == 0) remove()
    }

    /** Releases the focus (every share of it) after [delayMs]. */
    fun releaseAfter(delayMs: Long) {
        // isHeld is checked when the post runs, so nothing happens if this object was removed
        // meanwhile.
        handler.postDelayed({ if (isHeld()) remove() }, delayMs)
    }

    /** Releases the focus (every share of it) once the condition [block] builds holds. */
    fun releaseIf(block: Condition.Builder.() -> Condition) {
        releaseCondition = Condition.Builder.block()
        conditionSince = SystemClock.elapsedRealtime()
        // Checked once now, then again at each timeout the condition holds; otherwise it is
        // re-checked only when focuses are taken or removed.
        checkCondition()
        releaseCondition?.timeouts?.forEach { handler.postDelayed({ checkCondition() }, it) }
    }

    /**
     * Moves this taker's share to the focus of [priority] (which keeps the group's player while
     * it is held) and returns that focus.
     */
    fun move(priority: Int): PlayerFocus {
        // The new share is taken before this one is released, so the table never empties in
        // between and the group's player is not released during a move.
        val moved = createFocus(priority)
        release()
        return moved
    }

    /** The same as [releaseIf]. */
    fun withCondition(block: Condition.Builder.() -> Condition) = releaseIf(block)

    /**
     * Identity, not priority, decides, so an old object stays unheld after a new focus takes its
     * priority.
     */
    private fun isHeld(): Boolean = focuses[priority] === this

    /** Tells the change handler when this focus got or lost the group's player. */
    private fun dispatchFocusChange() {
        val handler = changeHandler ?: return
        val current = player
        val previous = notifiedPlayer
        if (current === previous) return
        notifiedPlayer = current
        // A loss is reported before a gain, and a switch between two players reports both.
        if (previous != null) handler(this, false, previous)
        if (current != null) handler(this, true, current)
    }

    private fun checkCondition() {
        val condition = releaseCondition ?: return
        // E.g. timeout(3000) set at elapsedRealtime 10000 holds from 13000 on.
        if (isHeld() && condition.holds(SystemClock.elapsedRealtime() - conditionSince)) {
            remove()
        }
    }

    /**
     * The order matters: the previous top priority is read before removal, this focus hears its
     * loss before the player may be released, and the rest re-check conditions that may depend on
     * this focus being gone.
     */
    private fun remove() {
        takers = 0
        releaseCondition = null
        val previous = topPriority()
        focuses.remove(priority)
        notifyIfChanged(previous)
        dispatchFocusChange()
        if (focuses.isEmpty()) {
            // Clearing it means a later focus has no player until setPlayer gives one.
            groupPlayer?.release()
            groupPlayer = null
        }
        // Iterates over a copy because checkCondition may remove entries from focuses.
        focuses.values.toList().forEach { it.checkCondition() }
        dispatchFocusChanges()
    }

    /** A condition on the focuses and on time, built by [Condition.Builder]. */
    class Condition private constructor(
        private val predicate: (elapsedMs: Long) -> Boolean,
        internal val timeouts: List<Long>
    ) {
        internal fun holds(elapsedMs: Long): Boolean = predicate(elapsedMs)

        /** Holds when this or [other] holds. */
        fun or(other: Condition): Condition =
            Condition({ holds(it) || other.holds(it) }, timeouts + other.timeouts)

        /** Holds once this holds and then [other] holds. */
        fun then(other: Condition): Condition =
            Condition({ holds(it) && other.holds(it) }, timeouts + other.timeouts)

        /**
         * An object, so the lambda given to releaseIf has these functions in scope; focusAt reads
         * the live table each time it is checked.
         */
        object Builder {
            /** Holds while a focus of [priority] is taken. */
            fun focusAt(priority: Int): Condition = Condition({ focuses.containsKey(priority) }, emptyList())

            /** Holds once [timeoutMs] passed since the condition was set. */
            fun timeout(timeoutMs: Long): Condition = Condition({ it >= timeoutMs }, listOf(timeoutMs))

            /** The condition with nothing more to wait for: it always holds. */
            fun build(): Condition = Condition({ true }, emptyList())
        }
    }

    companion object {
        /**
         * Main-looper handler, so delayed releases and timeout checks run on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val focuses = TreeMap<Int, PlayerFocus>()
        /**
         * Null until setPlayer and again after the last focus is removed.
         */
        private var groupPlayer: PrismPlayer? = null

        /**
         * -1 means no focus, the value PlayerWorkflow listeners then receive.
         */
        private fun topPriority(): Int = if (focuses.isEmpty()) -1 else focuses.firstKey()

        /** Tells the [PlayerWorkflow] listeners when the strongest focus is no longer of [previous]. */
        private fun notifyIfChanged(previous: Int) {
            val current = topPriority()
            // E.g. taking priority 3 while 5 is strongest sends (3, 5); taking 7 then sends
            // nothing.
            if (current != previous) PlayerWorkflow.notifyFocusChanged(current, previous)
        }

        /**
         * The strongest focus of the group named [group]. Every priority belongs to the one group,
         * which "*" and a host's own group name (the viewer's "SELECTIVE") both name.
         */
        @JvmStatic
        fun getFocus(group: String = "*"): PlayerFocus? =
            if (focuses.isNotEmpty()) focuses.firstEntry()?.value else null

        /** Takes the focus of [priority]: the one already taken at that priority, or a new one. */
        @JvmStatic
        fun createFocus(priority: Int): PlayerFocus {
            val previous = topPriority()
            // The same priority returns the existing object, so takers share it.
            val focus = focuses.getOrPut(priority) { PlayerFocus(priority) }
            notifyIfChanged(previous)
            focus.takers++
            focuses.values.toList().forEach { it.checkCondition() }
            dispatchFocusChanges()
            return focus
        }

        /**
         * Takes the focus of [priority] and calls [handler] with it whenever it gets the group's
         * player (true) or loses it (false), the first time at once if it holds the player.
         */
        @JvmStatic
        fun addFocusChangeHandler(priority: Int, handler: (PlayerFocus, Boolean, PrismPlayer) -> Unit): PlayerFocus {
            val focus = createFocus(priority)
            focus.changeHandler = handler
            // The dispatch in createFocus ran before the handler was set and sent nothing; this
            // one gives the first call at once when the focus already holds a player.
            focus.dispatchFocusChange()
            return focus
        }

        private fun dispatchFocusChanges() {
            // A copy, since a handler may take or release focuses while being called.
            focuses.values.toList().forEach { it.dispatchFocusChange() }
        }
    }
}
