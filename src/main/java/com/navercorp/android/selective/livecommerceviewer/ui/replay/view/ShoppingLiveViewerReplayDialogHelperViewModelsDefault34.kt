/*
 * Produces the CreationExtras for creating a ViewModel by trying three sources in order. First it
 * uses whatever the optional extras producer returns. Next it uses the owner's default extras when
 * the owner implements HasDefaultViewModelProviderFactory. Otherwise it returns
 * CreationExtras.Empty. The owner Lazy is resolved only when the producer is absent or yields
 * null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerReplayDialogHelperViewModelsDefault34(private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras?)?, private val owner: Lazy<ViewModelStoreOwner>): Lambda<androidx.lifecycle.viewmodel.CreationExtras>(0), () -> androidx.lifecycle.viewmodel.CreationExtras {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        val extrasProducer = extrasProducer
        if ((extrasProducer != null)) {
            // A producer that returns null does not end the lookup; control falls through to the
            // owner's defaults.
            val creationExtras2 = (extrasProducer)()
            if ((creationExtras2 != null)) {
                return creationExtras2
            }

        }
        val defaultViewModelCreationExtras: androidx.lifecycle.viewmodel.CreationExtras?
        val owner = owner.value
        // An owner that is only a ViewModelStoreOwner contributes no extras, so it goes straight
        // to Empty.
        if ((owner is HasDefaultViewModelProviderFactory)) {
            defaultViewModelCreationExtras = (owner).defaultViewModelCreationExtras
        } else {
            defaultViewModelCreationExtras = null
        }
        // Fall back to empty extras when the owner provides none
        if (defaultViewModelCreationExtras == null) {
            return CreationExtras.Empty
        }
        return defaultViewModelCreationExtras
    }
}
