/*
 * Lets several callers share one underlying Focus per priority, giving each caller a wrapper that
 * forwards state and requests to that shared primary focus. The companion keeps one SharedContext
 * per priority; create reuses it or builds one around Focus.create, and each wrapper registers
 * itself there when constructed. Each wrapper subscribes to the primary focus and passes its
 * changes on to its own observer property and observer list. Only the release of the last wrapper
 * for a priority releases the primary focus and drops the map entry.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.Subscription

internal class SharedPlayerFocus private constructor(
    private val delegate: Focus,
    private val sharedContext: SharedContext,
    observer: Focus.Observer? = null
) :
    Focus {

    companion object {
        private const val TAG = "SharedPlayerFocus"

        // Shared contexts keyed by priority
        private val sharedContextMap: LinkedHashMap<Int, SharedContext> = LinkedHashMap()
        /**
         * Calling create(5) twice returns two distinct wrappers over one primary focus, so both
         * report the same hasFocus and player.
         */
        fun create(priority: Int, observer: Focus.Observer? = null): Focus {
            var context = sharedContextMap[priority]
            if (context == null) {
                context =
                    SharedContext(Focus.create(priority))
                sharedContextMap[priority] = context
            }
            return SharedPlayerFocus(
                context.primaryFocus,
                context,
                observer
            )
        }

        fun createWith(
            priority: Int,
            observer: (Focus, Boolean, Player) -> Unit
        ): Focus {
            return create(
                priority,
                ObserverAdapter(observer)
            )
        }

    }

    override val rootFocus: Focus
        get() = delegate.rootFocus

    override fun whenPlayer(block: (Player) -> Unit) {
        delegate.whenPlayer(block)
    }


    override fun silencePlayer(player: Player, silence: Boolean): Player? {
        return delegate.silencePlayer(player, silence)
    }

    override val hasFocus: Boolean
        get() = delegate.hasFocus


    override val player: Player?
        get() = delegate.player

    override val priority: Int
        get() = delegate.priority

    override fun addCondition(condition: Focus.Condition2) {
        delegate.addCondition(condition)
    }

    override fun addConditionBuilder(block: (Focus.Condition2.Builder) -> Focus.Condition2) {
        delegate.addConditionBuilder(block)
    }

    override val group: String
        get() = delegate.group
    override val creationHint: Long
        get() = delegate.creationHint

    /**
     * Returns the delegate's result directly, so the returned focus is not a wrapper and is not
     * tracked by this shared context.
     */
    override fun move(priority: Int): Focus {
        return delegate.move(priority)
    }

    override fun withDuration(durationMs: Long): Focus {
        return delegate.withDuration(durationMs)
    }

    override fun releaseAfter(afterMs: Long) {
        return delegate.releaseAfter(afterMs)
    }

    private val observers = mutableListOf<Focus.Observer>()
    private var focusObserver: Focus.Observer? = null

    private var subscription: Subscription? = null

    /**
     * Assigning an observer reports the current hasFocus to it at once, but only if the focus
     * group named by group has a player.
     */
    override var observer: Focus.Observer?
        get() = focusObserver
        set(value) {
            focusObserver = value
            PlayerFocus.findFocusGroupByName(group)?.player?.let { player ->
                focusObserver?.onFocusChanged(this, hasFocus, player)
            }
        }

    /**
     * Order matters: register, then set the observer (which receives the current state), then
     * subscribe with skipLast = true so the delegate does not repeat that state.
     */
    init {
        Logger2.log(TAG, "$group: $priority init")
        sharedContext.addFocus(this)
        this.observer = observer
        this.subscription = delegate.observeWith(skipLast = true) { _, focused, player ->
            notifyObservers(focused, player)
        }
    }

    private fun notifyObservers(focused: Boolean, displayedBy: Player? = null) {
        // Falls back to the group's player when none is supplied, as on release; with no player,
        // no observer is called.
        val player = displayedBy ?: PlayerFocus.findFocusGroupByName(group)?.player
        if (player != null) {
            observer?.onFocusChanged(this, focused, player)
            observers.forEach { observer ->
                observer.onFocusChanged(this, focused, player)
            }
        }
    }


    /**
     * Unless skipLast is true, the new observer gets the current state immediately; the returned
     * subscription removes it from the list.
     */
    override fun observe(skipLast: Boolean, observer: Focus.Observer): Subscription {
        observers.add(observer)
        if (!skipLast) {
            PlayerFocus.findFocusGroupByName(group)?.player?.let { player ->
                observer.onFocusChanged(this, hasFocus, player)
            }
        }
        return WeakSubscriptionCanceller(observers, observer)
    }

    override fun observeWith(
        skipLast: Boolean,
        observer: (Focus, Boolean, Player) -> Unit
    ): Subscription {
        return observe(skipLast, ObserverAdapter(observer))
    }


    override fun release() {
        subscription?.let { subscription ->
            this.subscription = null
            Logger2.log(TAG, "$group: $priority release")
            // Captured before removal, because removing the last wrapper releases the primary
            // focus.
            val hasFocus = hasFocus
            // onRemoved runs only while other wrappers remain, so a focused wrapper reports false
            // to its observers; for the last wrapper the primary focus is released instead.
            sharedContext.removeFocus(this, onRemoved = {
                if (hasFocus) {
                    notifyObservers(false)
                }
            })
            this.observer = null
            this.observers.clear()
            subscription.cancel()
        }
    }

    private class SharedContext(val primaryFocus: Focus) {
        private var released: Boolean = false

        fun removeFocus(
            playerFocus: Focus,
            onRemoved: (() -> Unit)? = null,
            onReleased: (() -> Unit)? = null
        ) {
            // remove returns false for an unregistered focus, so a repeated removal does nothing.
            if (sharedFocuses.remove(playerFocus)) {
                if (sharedFocuses.isEmpty()) {
                    releaseAll()
                    onReleased?.invoke()
                } else {
                    if (onRemoved != null) {
                        onRemoved()
                    }
                }
            }
        }

        /**
         * The released flag stops a second release; priority is read first and then used as the
         * key, so a later create builds a fresh context.
         */
        fun releaseAll() {
            if (released) {
                return
            }
            val priority = primaryFocus.priority
            released = true
            primaryFocus.release()

            sharedFocuses.clear()
            sharedContextMap.remove(priority)
        }

        val sharedFocuses = mutableListOf<Focus>()

        fun addFocus(playerFocus: Focus) {
            sharedFocuses.add(playerFocus)
        }
    }
}
