/*
 * Calls ownerProducer anew on each invocation and caches nothing, so callers needing a single
 * owner must hold the result themselves.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStoreOwner

/** ShoppingLiveViewerReplayDialogHelper ViewModelStoreOwner 획득 */
class ShoppingLiveViewerReplayDialogHelperOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
