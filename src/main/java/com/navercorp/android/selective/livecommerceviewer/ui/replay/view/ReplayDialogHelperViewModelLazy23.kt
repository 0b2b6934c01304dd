/*
 * Function object that returns the view model store of the owner, resolving the lazy owner on
 * first use rather than at construction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ReplayDialogHelperViewModelLazy23(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
