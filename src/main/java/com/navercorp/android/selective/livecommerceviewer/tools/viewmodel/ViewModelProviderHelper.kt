/*
 * Puts an already-built ViewModel into an owner's store through a factory that returns that same
 * instance, keyed by its runtime class.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelProviderHelper {

    fun <T : ViewModel> createViewModel(
        owner: ViewModelStoreOwner,
        viewModel: T
    ): T {
        return ViewModelProvider(
            owner,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <V : ViewModel> create(
                    modelClass: Class<V>
                ): V {
                    // Reached only when the store holds nothing for that class; otherwise the
                    // stored ViewModel is returned and this instance goes unused.
                    return viewModel as V
                }
            }
        ).get(viewModel.javaClass)
    }

}
