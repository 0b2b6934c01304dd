/*
 * Supplies the ViewModelProvider.Factory used to build a view model, taken from the store owner
 * when it offers one and from the fragment otherwise.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** ShoppingLiveViewerReplayDialogHelper ViewModelFactory 획득 */
class ShoppingLiveViewerReplayDialogHelperFactorySupplier(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerLazy.value creates the owner on the first call, and later calls reuse that
        // same instance.
        val owner = ownerLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory falls back to the
        // fragment's default factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
