/*
 * Function object that turns an untyped producer into a ViewModelStoreOwner producer by casting.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStoreOwner

class ReplayDialogHelperViewModelLazy17(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    /**
     * The cast throws if the producer returns null or something that is not an owner.
     */
    public override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
