/*
 * Chooses the view model factory for a lazily obtained store owner: the owner's own default
 * factory when it has one, otherwise the fragment's default factory.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(private val fragment: Fragment, private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here, not in the constructor, delays creating the owner until a
        // factory is first requested.
        val owner = viewModelLazy.value
        val hasCustomFactory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        // Falls back to the fragment's own default factory when the owner provides none.
        return hasCustomFactory ?: fragment.defaultViewModelProviderFactory
    }
}
