package com.naver.prismplayer.util

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Collects Cancelables so they can be cancelled together; the copy-on-write set drops duplicates
 * and lets members be added while a cancel pass iterates.
 */
class CompositeCancelable() : Cancelable {
    private val cancelables = CopyOnWriteArraySet<Cancelable>()

    constructor(vararg cancelables: Cancelable) : this() {
        this.cancelables.addAll(cancelables)
    }

    constructor(cancelables: Collection<Cancelable>) : this() {
        this.cancelables.addAll(cancelables)
    }

    fun addCancelable(cancelable: Cancelable) = cancelables.add(cancelable)

    fun cancelAll() {
        cancelables.forEach { it.cancel() }
        cancelables.clear()
    }

    fun attach(cancelable: Cancelable) {
        addCancelable(cancelable)
    }

    /**
     * Unlike cancelAll, members are kept, so a later cancel reaches them again.
     */
    override fun cancel() {
        cancelables.forEach { it.cancel() }
    }

}
