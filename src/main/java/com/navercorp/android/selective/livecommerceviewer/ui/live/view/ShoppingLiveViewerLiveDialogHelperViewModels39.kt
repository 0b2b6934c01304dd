/*
 * Builds the CreationExtras for view model creation in a fixed order. A non-null result from the
 * optional extras producer wins. Otherwise the lazy owner's default extras are used, and
 * CreationExtras.Empty is the final fallback when the owner does not implement
 * HasDefaultViewModelProviderFactory.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerLiveDialogHelperViewModels39(
    val extrasProducer: Function0<*>?,
    val owner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        if (producer != null) {
            // A null result falls through to the owner, and the lazy owner is resolved only on
            // that path.
            val extras = producer.invoke() as CreationExtras?
            if (extras != null) {
                return extras
            }
        }
        val storeOwner = owner.value
        val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
