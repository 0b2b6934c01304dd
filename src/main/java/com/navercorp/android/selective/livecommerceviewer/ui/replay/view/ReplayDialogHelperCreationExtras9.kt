/*
 * Supplies CreationExtras for building a ViewModel. Extras from the optional producer win. If the
 * producer is absent or returns null, it uses the owner's default extras, or CreationExtras.Empty
 * when the owner has none.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ReplayDialogHelperCreationExtras9(
    private val producer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val a1 = producer
        if (a1 != null) {
            val a2 = a1()
            if (a2 != null) {
                return a2
            }
        }
        // Reading owner.value resolves the lazy owner, but only on this fallback path, so a
        // working producer never forces the owner into existence.
        val m = owner.value
        val w1 = m as? HasDefaultViewModelProviderFactory
        return w1?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
