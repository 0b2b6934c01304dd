/*
 * Supplies the CreationExtras used when a ViewModel is created, as a function object, and resolves
 * the owner lazily only when no producer is given.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    // Prefers the given producer, then the owner's default extras, then empty extras.
    override fun invoke(): CreationExtras {
        // When a producer is present, its result returns here, so ownerLazy is never forced on
        // that path.
        extrasProducer?.invoke()?.let { return it }
        val storeOwner = ownerLazy.value
        val defaultFactoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return defaultFactoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
