/*
 * Supplies the creation extras used when a view model is built, preferring an explicit producer
 * over the owner's defaults.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ShoppingLiveViewerLiveDialogHelperSpecialViewModelsDefault14(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Order: the producer's result if a producer is given; else the owner's default extras if
        // it has them; else CreationExtras.Empty. The owner is resolved only without a producer.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
