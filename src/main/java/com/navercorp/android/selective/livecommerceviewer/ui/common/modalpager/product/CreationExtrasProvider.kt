/*
 * Supplies the CreationExtras for a lazily made view model. A given producer wins; otherwise the
 * owner's default extras, if it has a default factory; otherwise CreationExtras.Empty. The lazy
 * owner is resolved only when no producer is given.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.product

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
