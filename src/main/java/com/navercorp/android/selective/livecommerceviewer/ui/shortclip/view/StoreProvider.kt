/*
 * Gives the ViewModelStore of the lazily resolved owner; the first invoke forces the Lazy, and
 * later calls reuse that owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProvider(
    val storeProducer: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return storeProducer.value.viewModelStore
    }
}
