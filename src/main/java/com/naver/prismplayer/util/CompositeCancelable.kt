/*
 * Groups Subscription objects in a copy-on-write set so they can be cancelled together; the group
 * is itself a Subscription, so groups can nest. A duplicate is stored only once.
 */
package com.naver.prismplayer.util

import java.util.concurrent.CopyOnWriteArraySet

class CompositeCancelable() : Subscription {
    private val cancelables = CopyOnWriteArraySet<Subscription>()

    constructor(vararg cancelables: Subscription) : this() {
        this.cancelables.addAll(cancelables)
    }

    constructor(cancelables: Collection<Subscription>) : this() {
        this.cancelables.addAll(cancelables)
    }

    fun addCancelable(cancelable: Subscription) = cancelables.add(cancelable)

    fun cancelAll() {
        cancelables.forEach { it.cancel() }
        cancelables.clear()
    }

    fun attach(cancelable: Subscription) {
        addCancelable(cancelable)
    }

    /**
     * Unlike cancelAll, leaves every member in the set, so a later cancel or cancelAll reaches
     * them again.
     */
    override fun cancel() {
        cancelables.forEach { it.cancel() }
    }

}
