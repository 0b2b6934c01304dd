/*
 * Builds the CreationExtras for view model creation each time it is invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** ShoppingLiveViewerReplayDialogHelper CreationExtras 획득 */
class ShoppingLiveViewerReplayDialogHelperExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit extrasProducer wins. If it is null, the owner's default extras are used when
        // the owner has a default factory. Otherwise CreationExtras.Empty is used, so the result
        // is never null, and ownerLazy is forced only when extrasProducer is null.
        return (extrasProducer?.invoke() ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras)
            ?: CreationExtras.Empty
    }
}
