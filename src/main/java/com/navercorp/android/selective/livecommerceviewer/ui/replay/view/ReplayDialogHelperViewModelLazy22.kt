/*
 * Function object that casts whatever the untyped producer returns into a ViewModelStoreOwner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStoreOwner

class ReplayDialogHelperViewModelLazy22(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    /**
     * A null or non-owner value from the producer makes this cast throw.
     */
    public override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
