/*
 * Resolves CreationExtras for view model creation, preferring the supplied producer and falling
 * back to the defaults of the lazily obtained store owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProviderAlt(
    val extrasProducer: (() -> CreationExtras)?,
    val storeProducer: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: storeProducer.run {
            // value is read twice, but a Lazy keeps its value once initialized, so both reads see
            // the same owner; owners without a default factory get CreationExtras.Empty.
            if (this.value is HasDefaultViewModelProviderFactory) {
                (this.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
