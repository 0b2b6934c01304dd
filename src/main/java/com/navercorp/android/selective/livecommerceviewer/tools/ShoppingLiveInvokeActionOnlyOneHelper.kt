/*
 * Wraps a callback so it runs at most once, with the first argument given; later invoke calls are
 * ignored until init resets it.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

internal class ShoppingLiveInvokeActionOnlyOneHelper<T> constructor(
    private val action: (T) -> Unit
) {
    private var isAlreadyInvokeAction = false

    fun init() {
        isAlreadyInvokeAction = false
    }

    fun invoke(t: T) {
        if (isAlreadyInvokeAction) {
            return
        }

        isAlreadyInvokeAction = true
        action.invoke(t)
    }
}
