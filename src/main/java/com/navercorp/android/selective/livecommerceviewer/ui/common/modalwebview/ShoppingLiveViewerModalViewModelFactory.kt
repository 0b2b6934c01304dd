/*
 * Gives a ViewModelProvider the display info it cannot supply by itself. The provider calls create
 * once per store; each call builds a new view model over the same display info.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerModalDisplayInfo

/**
 * Makes the modal's [ShoppingLiveViewerModalViewModel] for its display info.
 */
internal class ShoppingLiveViewerModalViewModelFactory(
    private val modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only for ShoppingLiveViewerModalViewModel or one of its supertypes, such as
        // ViewModel itself. Any other class fails require with an IllegalArgumentException
        // carrying this message.
        require(modelClass.isAssignableFrom(ShoppingLiveViewerModalViewModel::class.java)) { "unknown view model $modelClass" }
        return ShoppingLiveViewerModalViewModel(modalDisplayInfo) as T
    }
}
