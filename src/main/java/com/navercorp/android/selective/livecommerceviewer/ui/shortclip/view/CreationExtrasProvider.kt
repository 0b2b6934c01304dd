/*
 * Picks the CreationExtras used to build a view model: the given producer's result when one
 * exists, otherwise those of the lazily resolved store owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    val extrasProducer: (() -> CreationExtras)?,
    val storeProducer: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Only a null extrasProducer reads the Lazy, so the owner is resolved only then.
        return extrasProducer?.invoke() ?: storeProducer.value.run {
            if (this is HasDefaultViewModelProviderFactory) this.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
