/*
 * Resolves a ViewModelStore from the owner when invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider33(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Accessing ownerLazy.value initializes the owner once, and later invocations reuse it.
        return ownerLazy.value.viewModelStore
    }
}
