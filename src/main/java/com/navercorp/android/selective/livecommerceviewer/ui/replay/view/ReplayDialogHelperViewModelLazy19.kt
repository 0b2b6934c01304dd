/*
 * Function object that chooses the CreationExtras passed along when a view model is created.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ReplayDialogHelperViewModelLazy19(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * A non-null extrasProducer always wins; otherwise the lazy owner is forced and its default
     * extras are used, or CreationExtras.Empty if it has none.
     */
    public override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: lazyOwner.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
