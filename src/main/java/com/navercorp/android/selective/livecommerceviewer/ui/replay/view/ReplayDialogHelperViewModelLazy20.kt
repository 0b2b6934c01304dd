/*
 * Function object that chooses the factory for creating a view model, forcing the owner only when
 * the factory is actually requested.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ReplayDialogHelperViewModelLazy20(
    private val fragment: Fragment,
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * The owner's default factory is preferred; an owner that does not implement
     * HasDefaultViewModelProviderFactory falls back to the fragment's default factory.
     */
    public override operator fun invoke(): ViewModelProvider.Factory =
        lazyOwner.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
