/*
 * Supplies the CreationExtras for building a view model: a non-null producer wins, then the
 * owner's default extras, and finally an empty set.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasLambda9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        // This is null only when no producer was passed, because the producer's own result type is
        // non-null.
        if (factoryPromise != null) {
            return factoryPromise
        }
        // Reading ownerLazy.value may run the lazy initializer, and an owner without a default
        // factory falls through to CreationExtras.Empty.
        return (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
