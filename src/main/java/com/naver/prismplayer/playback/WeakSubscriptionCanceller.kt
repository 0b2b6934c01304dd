/*
 * Cancels an observer's subscription by removing it from its list, holding both weakly. The first
 * effective cancel clears both references, so later calls do nothing.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.util.Subscription
import java.lang.ref.WeakReference

internal class WeakSubscriptionCanceller(
    subscriptions: MutableList<Focus.Observer>,
    observer: Focus.Observer
) : Subscription {
    private val subscriptionsRef = WeakReference<MutableList<Focus.Observer>>(subscriptions)
    private val observerRef = WeakReference<Focus.Observer>(observer)

    override fun cancel() {
        observerRef.get()?.let {
            subscriptionsRef.get()?.remove(it)
            observerRef.clear()
            subscriptionsRef.clear()
        }
    }
}
