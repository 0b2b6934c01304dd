/*
 * Calls the stored producer each time, so no owner is kept between invocations.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.ViewModelStoreOwner

class ShoppingLiveViewerLiveDialogHelperSpecialViewModelsDefault22(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer.invoke()
}
