/*
 * Callable object returning the ViewModelStore of a lazily obtained owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider3(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * The owner is created on first access only, never at construction.
     */
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
