/*
 * Returns the ViewModelStore of the lazily resolved owner, so view models obtained through it are
 * held in that owner's store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda48(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // The first access forces the lazy owner if it is not yet initialized.
        return ownerLazy.value.viewModelStore
    }
}
