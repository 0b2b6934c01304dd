/*
 * Collects control event listeners and hands each emitted event to their onClick callbacks.
 */
package com.naver.prismplayer.ui.listeners

import android.view.View
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Iteration uses a snapshot, so listeners may unregister during dispatch.
 */
class ListenerSet : CopyOnWriteArraySet<ControlEventListener>() {
    fun forEach(block: ControlEventListener.() -> Unit) {
        for (listener in this) {
            listener.block()
        }
    }

    fun emit(view: View, type: Int, extra: Any? = null) {
        dispatchEvent(MultiViewEvent(view, type, extra))
    }

    fun dispatchEvent(event: MultiViewEvent) {
        forEach { it.onClick(event) }
    }
}
