/*
 * Wraps an optional callback as a function; a null callback makes invoking a no-op.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

class PromotionBlindBindViewCallback(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
