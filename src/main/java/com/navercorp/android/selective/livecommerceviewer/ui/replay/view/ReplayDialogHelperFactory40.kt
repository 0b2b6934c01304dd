/*
 * Picks the ViewModelProvider.Factory for building a ViewModel. It prefers the lazily resolved
 * owner's default factory and otherwise falls back to the fragment's own default factory.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ReplayDialogHelperFactory40(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Lazy caches the owner, so only the first invoke resolves it, and later calls reuse the
        // same instance.
        val m = owner.value
        val w1 = m as? HasDefaultViewModelProviderFactory
        val b1: ViewModelProvider.Factory
        return if (w1 != null) {
            val r0 = w1.defaultViewModelProviderFactory
            // A null default factory from the owner gets the same fragment fallback as an owner
            // without HasDefaultViewModelProviderFactory.
            if (r0 != null) {
                b1 = r0
            } else {
                b1 = fragment.defaultViewModelProviderFactory
            }
            b1
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
