/*
 * Function object that supplies the creation extras used when the view model is built.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ReplayDialogHelperViewModelLazy24(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The given extrasProducer takes priority; without it, the forced owner's default extras are
     * returned, falling back to CreationExtras.Empty.
     */
    public override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: lazyOwner.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
}
