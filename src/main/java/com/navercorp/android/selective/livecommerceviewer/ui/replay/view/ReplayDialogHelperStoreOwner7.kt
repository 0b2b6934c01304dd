/*
 * Forwards each invoke to the wrapped producer and returns its ViewModelStoreOwner unchanged;
 * nothing is cached, so every call runs the producer again.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ReplayDialogHelperStoreOwner7(
    private val producer: () -> ViewModelStoreOwner,
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        val b1 = producer
        return b1()
    }
}
