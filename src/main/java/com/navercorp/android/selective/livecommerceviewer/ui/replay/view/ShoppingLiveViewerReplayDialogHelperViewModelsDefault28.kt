/*
 * Supplies a ViewModelStore from the lazily resolved owner. The first call forces the Lazy, and
 * later calls read the same resolved owner's store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerReplayDialogHelperViewModelsDefault28(private val owner: Lazy<ViewModelStoreOwner>): Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
