/*
 * Function object that yields the factory used to build a view model, and resolves its owner only
 * when it is invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ReplayDialogHelperViewModelLazy15(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Reading lazyOwner.value creates the owner on the first call; if that owner has no default
     * factory, the fragment's own factory is used.
     */
    public override operator fun invoke(): ViewModelProvider.Factory = lazyOwner.value.let { owner ->
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
