/*
 * Wraps an owner-producing function. Each invoke calls the producer again; nothing is cached here.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.product

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
