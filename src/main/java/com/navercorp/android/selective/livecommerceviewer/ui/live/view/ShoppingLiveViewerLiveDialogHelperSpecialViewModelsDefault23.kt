/*
 * Returns the owner's view-model store; the Lazy owner is resolved on the first call only and
 * reused afterwards.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ShoppingLiveViewerLiveDialogHelperSpecialViewModelsDefault23(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
