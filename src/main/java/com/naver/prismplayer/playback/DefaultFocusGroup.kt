/*
 * Keeps a set of player focuses sorted by priority and gives one shared MediaPlayer to whichever
 * focus sorts first. addFocus, removeFocus and setPriority each note the current head, change the
 * TreeSet, then call applyFocus. applyFocus takes the player from every focus but the head,
 * creates or releases the player as a head appears or vanishes, and reports changes to the
 * observer. While focusable is false, it stops after taking the player from non-head focuses.
 * clear releases the player and empties the set without notifying anyone.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.PlayerFactory
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.PlayerFocus.Companion.focusGroup
import java.util.TreeSet

internal class DefaultFocusGroup(
    override val name: String,
    override val minPriority: Int,
    vararg priorities: Int
) : FocusGroup {
    override var player: MediaPlayer? = null

    override var observer: Focus.FocusObserver? = null

    override val currentFocus: Focus?
        get() = if (focuses.isEmpty()) null else focuses.first()

    /**
     * minPriority is always a member alongside the vararg values, and duplicates collapse into one
     * entry.
     */
    override val prioritySet: Set<Int> = priorities.toMutableSet().apply { add(minPriority) }

    /**
     * The comparator decides both order and equality: first() has the lowest priority value, and
     * an entry that compares equal to one already present is not added a second time.
     */
    private val focuses = TreeSet<PlayerFocus>(PriorityComparator)

    override fun clear() {
        player?.release()
        player = null
        focuses.clear()
    }

    override var focusable: Boolean = true
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // On re-enabling, the focus still holding the player from before is passed as the
            // previous head. If it is still first, the observer hears nothing. On disabling,
            // applyFocus only takes the player from non-head entries.
            applyFocus(if (value) focuses.firstOrNull { it.hasFocus } else currentFocus)
        }

    override fun removeFocus(playerFocus: PlayerFocus): Boolean {
        if (!focuses.contains(playerFocus)) {
            return false
        }
        val lastFocus = currentFocus
        val focused = playerFocus.hasFocus
        // Removal comes first so that the head is recomputed from the remaining entries. The
        // removed entry's player is cleared here because applyFocus only visits entries still in
        // the set.
        focuses.remove(playerFocus)
        if (focused) {
            playerFocus.player = null
        }
        applyFocus(lastFocus, notifyBlock = { observer?.onFocusRemoved(playerFocus.priority) })

        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PlayerFocus", describe())
        }
        return true
    }

    override fun get(priority: Int): Focus? {
        return focuses.firstOrNull { it.priority == priority }
    }

    override fun setPriority(playerFocus: PlayerFocus, priority: Int) {
        require(priority.focusGroup == this) { "`priority: $priority` should be in $prioritySet!" }

        val last = playerFocus.priority
        if (last == priority) {
            return
        }
        val focused = playerFocus.hasFocus
        val lastFocus = currentFocus
        // This is captured now because, if the moved focus is the head, reading lastFocus.priority
        // after the change would return the new value.
        val lastLastPriority = lastFocus?.priority
        // A TreeSet does not re-sort an element whose key changes in place, so the entry is
        // removed, changed and then re-added.
        focuses.remove(playerFocus)
        playerFocus.mutablePriority = priority
        focuses.add(playerFocus)
        applyFocus(lastFocus, lastLastPriority, notifyBlock = {
            observer?.onFocusAdded(priority)
            observer?.onFocusRemoved(last)

            if (!it && focused) {
                observer?.onPriorityChanged(priority, last)
            }
        })
    }

    override fun addFocus(playerFocus: PlayerFocus) {
        val lastFocus = currentFocus
        focuses.add(playerFocus)
        applyFocus(lastFocus, notifyBlock = { observer?.onFocusAdded(playerFocus.priority) })

        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PlayerFocus", describe())
        }
    }

    private fun applyFocus(
        lastFocus: Focus?,
        lastPriority: Int? = lastFocus?.priority,
        notifyBlock: ((Boolean) -> Unit)? = null
    ) {
        // Only the first focus in order keeps the player; all others lose it.
        var currentFocus: PlayerFocus? = null
        focuses.toList().forEach {
            when {
                currentFocus == null -> {
                    currentFocus = it
                }
                else -> {
                    it.player = null
                }
            }
        }
        if (!focusable) {
            return
        }

        // The head is unchanged, so the player is not handed over and no PLAYER_PRIORITY message
        // is sent.
        if (lastFocus == currentFocus) {
            notifyBlock?.invoke(false)
            return
        }

        when {
            currentFocus != null -> {
                if (player == null) {
                    Logger2.info("PlayerFocus", "$name: create PrismPlayer")
                    player = PlayerFactory.create()
                }
                currentFocus?.player = player
            }
            else -> {
                Logger2.info("PlayerFocus", "$name: release PrismPlayer")
                player?.release()
                player = null
            }
        }

        val currentPriority = currentFocus?.priority ?: defaultPriority
        notifyBlock?.invoke(true)
        player?.send("PLAYER_PRIORITY", currentPriority)
        // With no previous head, the old priority is reported as Int.MAX_VALUE. For example, a
        // first focus of priority 2 added to an empty group reports (2, Int.MAX_VALUE).
        observer?.onPriorityChanged(currentPriority, lastPriority ?: Int.MAX_VALUE)
    }

    private fun describe(simple: Boolean = true): String {
        val sb = StringBuilder()
        if (name.isNotBlank()) {
            sb.append(name).append(": ")
        }
        if (!simple) {
            sb.append("ls -al")
            focuses.forEach {
                sb.append('\n')
                    .append(it.prefix)
                    .append("focus: ").append(if (it.hasFocus) "O" else "X")
            }
        } else {
            focuses.forEachIndexed { index, it ->
                if (index > 0) sb.append(", ")
                if (it.hasFocus) {
                    sb.append("focus=`").append(it.simplePrefix).append("`")
                } else {
                    sb.append(it.simplePrefix)
                }
            }
        }
        return sb.toString()
    }

    private object PriorityComparator : Comparator<PlayerFocus> {
        /**
         * For priorities 1 and 3 this returns -2, so 1 sorts first. For equal priorities with
         * creationHint 5 and 9 it returns 4, so the entry with 9 sorts first.
         */
        override fun compare(lhs: PlayerFocus, rhs: PlayerFocus): Int {
            // Ascending by priority; on a tie, the larger creationHint comes first.
            return (lhs.priority - rhs.priority).let { if (it == 0) (rhs.creationHint - lhs.creationHint).toInt() else it }
        }
    }
}
