/*
 * Turns a fragment producer into a ViewModelStoreOwner producer by calling it on each invoke and
 * casting the result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreOwnerProvider(
    val ownerProducer: () -> Fragment
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
