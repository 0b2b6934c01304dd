/*
 * Produces CreationExtras on demand for ViewModel construction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider34(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * Extras come from the producer if one was given. If not, they come from the owner's defaults
     * when it has a default factory, and the fallback is CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
