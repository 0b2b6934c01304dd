/*
 * Gives JVM-static access to focus handling: adding and removing observers, naming groups and
 * priorities, reading the current focus and priority, and several ways to create a Focus. It holds
 * no state of its own; every member forwards to PlayerFocus, Focus or PriorityTable.
 */
package com.naver.prismplayer.playback

object PlayerConditions {

    @JvmStatic
    fun registerListener(listener: Focus.FocusObserver) {
        PlayerFocus.addGlobalObserver(listener)
    }

    @JvmStatic
    fun setPriorityName(name: String, vararg priorities: Int) {
        PlayerFocus.registerGroup(name, *priorities)
    }

    @JvmStatic
    val current: Focus?
        get() = PlayerFocus.currentFocus

    @JvmStatic
    val currentPriority: Int
        get() = PlayerFocus.currentPriority

    /**
     * The Long id is narrowed with toInt before lookup, so ids outside Int range wrap.
     */
    @JvmStatic
    fun findById(id: Long): Focus? = PlayerFocus.getFocusAt(id.toInt())

    @JvmStatic
    fun createWithCondition(block: (Focus.Condition2.Builder) -> Focus.Condition2): Focus? =
        PlayerFocus.modifyCurrentFocus(block)

    @JvmStatic
    fun unregisterListener(listener: Focus.FocusObserver) {
        PlayerFocus.removeGlobalObserver(listener)
    }

    @JvmStatic
    fun setPriorityNames(vararg names: Pair<Int, String>) {
        // Each pair maps a priority to a name; a later name for the same priority replaces the
        // earlier one.
        PriorityTable.names.putAll(names)
    }

    @JvmStatic
    fun createWithSubscriber(playbackId: Int): Focus = Focus.create(playbackId)

    @JvmStatic
    fun createWithSubscriber(playbackId: Int, subscriber: Focus.Observer?): Focus =
        PlayerFocus.createFocusWithObserver(playbackId, subscriber)

    @JvmStatic
    fun createWithAction(playbackId: Int, action: (Focus, Boolean, Player?) -> Unit): Focus =
        PlayerFocus.createFocusWithFunction(playbackId, action)

    /**
     * Returns null when there is no current focus; otherwise it creates a Focus at the current
     * focus's group priority and passes to whenPlayer a block that calls the consumer with that
     * Focus and the player it receives.
     */
    @JvmStatic
    fun createWithBiConsumer(biConsumer: io.reactivex.functions.BiConsumer<Focus, Player>): Focus? =
        PlayerFocus.currentFocus?.let { Focus.createFocusForGroup(Focus.groupPriority(it.group)) }?.apply { whenPlayer { biConsumer.accept(this, it) } }

    /**
     * Works like createWithBiConsumer but takes a Kotlin function.
     */
    @JvmStatic
    fun createWithPredicate(predicate: (Focus?, Player) -> Unit): Focus? =
        PlayerFocus.currentFocus?.let { Focus.createFocusForGroup(Focus.groupPriority(it.group)) }?.apply { whenPlayer { predicate(this, it) } }
}
