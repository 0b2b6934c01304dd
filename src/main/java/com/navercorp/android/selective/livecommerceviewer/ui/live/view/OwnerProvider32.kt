/*
 * Callable wrapper around ownerProducer. Nothing is cached, so each invocation runs the producer
 * anew.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider32(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
