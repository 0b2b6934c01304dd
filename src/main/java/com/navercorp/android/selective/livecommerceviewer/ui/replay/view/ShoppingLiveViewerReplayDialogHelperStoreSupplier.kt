/*
 * Supplies the ViewModelStore of a lazily resolved owner, so the owner is not created until the
 * first call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** ShoppingLiveViewerReplayDialogHelper ViewModelStore 획득 */
class ShoppingLiveViewerReplayDialogHelperStoreSupplier(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerLazy.value
        // The store is read from the owner on each call, while the owner itself is created once by
        // the Lazy.
        return owner.viewModelStore
    }
}
