/*
 * Wraps an owner-producing function as a zero-argument function object that calls that function
 * again on every invocation.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerReplayDialogHelperViewModelsDefault37(private val ownerProducer: () -> ViewModelStoreOwner): Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
