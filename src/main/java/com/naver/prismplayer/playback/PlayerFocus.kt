/*
 * Tracks one player-focus entry at a priority inside a focus group, and uses a shared companion
 * registry of groups to resolve priorities and current focus. The group hands a MediaPlayer in or
 * out through the player setter, which runs queued whenPlayer jobs and then notifies the observer
 * and subscriptions. Each group gets its own group priority counting up from near Int.MAX_VALUE,
 * and each group's events are forwarded to the global observer set. Groups should be registered
 * before focuses at their priorities are created; an unregistered priority falls back to the
 * default group.
 */
package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.Subscription
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArraySet

private const val TAG = "PlayerFocus"

internal class PlayerFocus(
        private val focusGroup: FocusGroup,
        priority: Int,
        focusObserver: Focus.Observer? = null
) : Focus {

    companion object {
        /**
         * Counter for group priorities: the default group takes Int.MAX_VALUE - 1000, the first
         * registered group Int.MAX_VALUE - 999, and so on.
         */
        private var nextMinPriority = Int.MAX_VALUE - 1000

        val defaultFocusGroup: FocusGroup = DefaultFocusGroup(
                "*",
                nextMinPriority++
        )

        private val focusGroups = ArrayList<FocusGroup>()

        private val globalFocusObservers = CopyOnWriteArraySet<Focus.FocusObserver>()

        // Forwards group events to every globally registered observer
        private val globalObserverBridge = object : Focus.FocusObserver {
            override fun onFocusAdded(priority: Int) {
                for (observer in globalFocusObservers) {
                    observer.onFocusAdded(priority)
                }
            }

            override fun onFocusRemoved(priority: Int) {
                for (observer in globalFocusObservers) {
                    observer.onFocusRemoved(priority)
                }
            }

            override fun onPriorityChanged(priority: Int, previousPriority: Int) {
                for (observer in globalFocusObservers) {
                    observer.onPriorityChanged(priority, previousPriority)
                }
            }
        }

        private var nextSequence: Long = 0

        /**
         * The default group is wired to the bridge here, and registerGroup wires each new group,
         * so every group's events reach the global observers.
         */
        init {
            defaultFocusGroup.observer = globalObserverBridge
        }

        fun addGlobalObserver(observer: Focus.FocusObserver) {
            globalFocusObservers.add(observer)
        }

        /**
         * The listed priorities become the group's prioritySet, which findFocusGroup matches
         * against.
         */
        fun registerGroup(groupName: String, vararg priorities: Int) {
            focusGroups.add(
                    DefaultFocusGroup(groupName, nextMinPriority++, *priorities)
                    .also {
                        it.observer = globalObserverBridge
                    }
            )
        }

        fun getFocus(groupName: String = "*"): Focus? {
            return findFocusGroupByName(groupName)?.currentFocus
        }

        fun getGroupPriority(groupName: String = "*"): Int {
            // Falls back to Int.MAX_VALUE when no group has that name.
            return findFocusGroupByName(groupName)?.defaultPriority ?: Int.MAX_VALUE
        }

        /** The group [this] priority belongs to. */
        val Int.focusGroup: FocusGroup
            get() = findFocusGroup(this)

        /**
         * If priority sets overlap, the group registered first wins, because find returns the
         * first match.
         */
        fun findFocusGroup(priority: Int): FocusGroup {
            return focusGroups.find { priority in it.prioritySet }
                    ?: defaultFocusGroup
        }

        fun getFocusAt(priority: Int): Focus? {
            return findFocusGroup(priority)[priority]
        }

        /**
         * The default group's focus takes precedence; otherwise the first registered group, in
         * registration order, that has a focus.
         */
        val currentFocus: Focus?
            get() = defaultFocusGroup.currentFocus
                    ?: focusGroups.mapNotNull { it.currentFocus }.firstOrNull()

        val currentPriority: Int
            get() = currentFocus?.priority ?: Int.MAX_VALUE

        fun createFocus(priority: Int, observer: Focus.Observer? = null): Focus {
            return SharedPlayerFocus.create(priority, observer)
        }

        fun createFocus(priority: Int, observer: (Focus, Boolean, MediaPlayer) -> Unit): Focus {
            return createFocus(priority, ObserverAdapter(observer))
        }

        /**
         * Builds the focus directly in its group, while createFocus goes through
         * SharedPlayerFocus.
         */
        fun createFocusWithObserver(priority: Int, observer: Focus.Observer? = null): Focus {
            return PlayerFocus(findFocusGroup(priority), priority, observer)
        }

        fun createFocusWithFunction(priority: Int, observer: (Focus, Boolean, MediaPlayer) -> Unit): Focus {
            return createFocusWithObserver(priority, ObserverAdapter(observer))
        }

        fun findFocusGroupByName(groupName: String) = when (groupName) {
            "*" -> defaultFocusGroup
            else -> focusGroups.find { it.name == groupName }
        }

        fun modifyCurrentFocus(block: Focus.Condition2.Builder.() -> Focus.Condition2): Focus? {
            return currentFocus?.let { focus ->
                Focus.createFocusForGroup(Focus.groupPriority(focus.group))
            }?.apply { modifyCondition(block) }
        }

        fun removeGlobalObserver(observer: Focus.FocusObserver) {
            globalFocusObservers.remove(observer)
        }

        /**
         * The default group object survives but is emptied; nextMinPriority is not rewound, so
         * groups registered later keep counting up.
         */
        fun reset() {
            defaultFocusGroup.clear()
            focusGroups.clear()
        }
    }

    /**
     * Changing this only refreshes the log prefixes; moving between priorities in the group goes
     * through move.
     */
    internal var mutablePriority = priority
        set(value) {
            field = value

            updatePrefixes()
        }

    /**
     * On a gain the field is set before dispatch, so observers see the new player; on a loss the
     * dispatch uses the old player before it is cleared. For example, A→null dispatches (false,
     * A), while A→B directly dispatches only (true, B).
     */
    override var player: MediaPlayer? = null
        internal set(value) {
            if (value == field) {
                // 같은 player에 대한 focus 변경 요청을 처리하지 않는다.
                return
            }

            hasFocus = value != null

            if (hasFocus) {
                field = value
            }
            field?.let { player2 ->
                dispatchFocusChange(hasFocus, player2)
            }

            if (!hasFocus) {
                field = value
            }
        }

    override var hasFocus = false
        private set

    override val group: String = focusGroup.name

    /**
     * Taken from a process-wide counter, so each instance gets a distinct, increasing number.
     */
    override val creationHint: Long = nextSequence++

    internal val context: Context = Player.DefaultConfig.instance().context

    private val pendingJobs = LinkedList<(MediaPlayer) -> Unit>()

    override var observer: Focus.Observer? = null
        set(value) {
            field = value

            // A newly set observer is immediately told the current state when the group holds a
            // player.
            focusGroup.player?.let { player ->
                value?.onFocusChanged(this, hasFocus, player)
            }
        }

    /**
     * Filled on first read; updatePrefixes sets both prefixes together.
     */
    internal var prefix: String = ""
        get() {
            if (field.isEmpty()) {
                updatePrefixes()
            }
            return field
        }

    internal var simplePrefix: String = ""
        get() {
            if (field.isEmpty()) {
                updatePrefixes()
            }
            return field
        }

    private val subscriptions = mutableListOf<Focus.Observer>()

    private var silenced = false

    init {
        // Reading simplePrefix here triggers updatePrefixes, which depends on creationHint being
        // initialized above.
        Logger2.d(TAG, "${focusGroup.name}: $simplePrefix init")

        focusGroup.addFocus(this)
        this.observer = focusObserver
    }

    override val priority: Int
        get() = mutablePriority

    private fun updatePrefixes() {
        // Right-aligned, fixed-width prefix for log output
        prefix = "               ${priority.priorityName()}(#$creationHint|".takeLast(20)
        simplePrefix = "${priority.priorityName()}(#$creationHint)}"
    }

    /**
     * Passing through null first produces a loss dispatch for the old player and then a gain
     * dispatch for the new one. With silence set, both skip the callbacks, but pending jobs still
     * run. Returns the previous player, or null when there was none or it is the same player.
     */
    override fun silencePlayer(player: MediaPlayer, silence: Boolean): MediaPlayer? {
        val prev = this.player ?: return null
        if (prev == player) {
            return null
        }

        silenced = silence

        this.player = null
        focusGroup.player = null

        this.player = player
        focusGroup.player = player

        silenced = false
        return prev
    }

    private fun dispatchFocusChange(focused: Boolean, player: MediaPlayer) {
        // Jobs queued while unfocused run once focus is gained
        if (focused && pendingJobs.isNotEmpty()) {
            // The list is cleared before the jobs run, so each queued job runs exactly once.
            val jobs = pendingJobs.toTypedArray()
            pendingJobs.clear()
            for (job in jobs) {
                job(player)
            }
        }

        // Silencing suppresses logging and the callbacks only; the jobs above have already run.
        if (silenced) {
            return
        }

        Logger2.d(TAG, "${focusGroup.name}: $simplePrefix focusChange: $focused")

        observer?.onFocusChanged(this, focused, player)
        for (s in subscriptions) {
            s.onFocusChanged(this, focused, player)
        }
    }

    override fun observe(skipLast: Boolean, observer: Focus.Observer): Subscription {
        subscriptions.add(observer)

        // Replays the current state to the new observer unless skipLast is set.
        if (!skipLast) {
            focusGroup.player?.let { player ->
                observer.onFocusChanged(this, hasFocus, player)
            }
        }

        return WeakSubscriptionCanceller(subscriptions, observer)
    }

    /**
     * Runs immediately while focused; otherwise the job waits for the next gain in
     * dispatchFocusChange.
     */
    override fun whenPlayer(block: (MediaPlayer) -> Unit) {
        if (hasFocus) {
            block(player!!)
        } else {
            pendingJobs.add(block)
        }
    }

    override fun move(priority: Int): Focus {
        focusGroup.setPriority(this, priority)
        return this
    }

    override fun release() {
        // Subscriptions are cleared whether or not the group removed this focus; only the log
        // depends on removal.
        val removed = focusGroup.removeFocus(this)

        subscriptions.clear()

        if (!removed) {
            return
        }

        Logger2.d(TAG, "${focusGroup.name}: $simplePrefix release")
    }

}
