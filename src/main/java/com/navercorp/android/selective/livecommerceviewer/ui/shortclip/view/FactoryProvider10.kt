/*
 * Supplies the ViewModelProvider.Factory for a ViewModel lookup as a function object, and reads
 * the lazily held owner on every call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryProvider10(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    // Uses the owner's default factory, falling back to the fragment's one.
    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = ownerLazy.value
        // An owner that does not implement HasDefaultViewModelProviderFactory gives null here,
        // which sends the lookup to the fragment's factory.
        val defaultFactoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return defaultFactoryOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
