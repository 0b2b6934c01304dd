/*
 * Picks the ViewModelProvider.Factory for ViewModel creation. It uses the owner's default factory
 * when the lazily resolved owner implements HasDefaultViewModelProviderFactory, and otherwise the
 * given fragment's default factory.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ShoppingLiveViewerReplayDialogHelperViewModelsDefault35(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>): Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factory: ViewModelProvider.Factory?
        val owner = owner.value
        // Reading owner.value forces the owner Lazy on the first call. An owner without the
        // interface leaves factory null, which selects the fragment's factory below.
        if ((owner is HasDefaultViewModelProviderFactory)) {
            factory = (owner).defaultViewModelProviderFactory
        } else {
            factory = null
        }
        // Fall back to the fragment's own default factory
        if (factory == null) {
            return fragment.defaultViewModelProviderFactory
        }
        return factory
    }
}
