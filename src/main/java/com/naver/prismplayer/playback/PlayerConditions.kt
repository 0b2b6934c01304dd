package com.naver.prismplayer.playback

object PlayerConditions {

    @JvmStatic
    fun registerListener(listener: Focus.Listener) {
        Focus.registerListener(listener)
    }

    @JvmStatic
    fun setPriorityName(name: String, vararg priorities: Int) {
        // The same name is applied to every priority listed.
        Focus.setPriorityName(name, *priorities)
    }

    @JvmStatic
    val current: Focus?
        get() = Focus.current

    @JvmStatic
    val currentPriority: Int
        get() = Focus.currentPriority

    @JvmStatic
    fun findById(id: Long): Focus? = Focus.findById(id)

    @JvmStatic
    fun createWithCondition(block: (Focus.Condition2.Builder) -> Focus.Condition2): Focus? =
        Focus.createWithCondition(block)

    @JvmStatic
    fun unregisterListener(listener: Focus.Listener) {
        Focus.unregisterListener(listener)
    }

    @JvmStatic
    fun setPriorityNames(vararg names: Pair<Int, String>) {
        Focus.setPriorityNames(*names)
    }

    @JvmStatic
    fun createWithSubscriber(playbackId: Int): Focus = Focus.createWithSubscriber(playbackId)

    @JvmStatic
    fun createWithSubscriber(playbackId: Int, subscriber: Focus.Observer?): Focus =
        Focus.createWithSubscriber(playbackId, subscriber)

    @JvmStatic
    fun createWithAction(playbackId: Int, action: (Focus, Boolean, Player?) -> Unit): Focus =
        Focus.createWithAction(playbackId, action)

    @JvmStatic
    fun createWithBiConsumer(biConsumer: o.a.x0.b<Focus, Player>): Focus? = Focus.createWithBiConsumer(biConsumer)

    @JvmStatic
    fun createWithPredicate(predicate: (Focus?, Player) -> Unit): Focus? = Focus.createWithPredicate(predicate)
}
