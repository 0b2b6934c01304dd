/*
 * Specializes ObservableValue for UI state by adding a hook that sees each Subscription made
 * through subscribe, so other code can collect those subscriptions.
 */
package com.naver.prismplayer.ui

import com.naver.prismplayer.util.ObservableValue
import com.naver.prismplayer.util.Subscription

class UiProperty<T>(
    defaultValue: T,
    takeCurrentValue: Boolean = true
) : ObservableValue<T>(defaultValue, takeCurrentValue) {
    companion object {
        fun <T> create(
            defaultValue: T,
            takeCurrentValue: Boolean = true
        ): UiProperty<T> = UiProperty(defaultValue, takeCurrentValue)
    }

    /** Receives every subscription made on this property. */
    internal var subscriptionObserver: ((Subscription) -> Unit)? = null

    override fun subscribe(takeCurrentValue: Boolean, onChange: (T) -> Unit): Subscription {
        // The observer runs after the base class has created the subscription and before it is
        // returned; if no observer is set, nothing is notified.
        return super.subscribe(takeCurrentValue, onChange).also {
            subscriptionObserver?.invoke(it)
        }
    }
}
