/*
 * Returns the ViewModelStore of the lazily held owner; the first call forces the Lazy, and later
 * calls reuse that owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider3(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
