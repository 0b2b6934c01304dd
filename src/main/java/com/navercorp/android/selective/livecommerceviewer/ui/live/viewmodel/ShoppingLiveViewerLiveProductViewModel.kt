package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult

/**
 * Emits only when status, the product list for the current SDK config, or broadcastBanner changes;
 * other field changes are dropped.
 */
internal fun LiveData<ShoppingLiveViewerLiveInfoResult?>.distinctUntilChangedProduct(): LiveData<ShoppingLiveViewerLiveInfoResult?> =
    MediatorLiveData<ShoppingLiveViewerLiveInfoResult?>().apply {
        // Starts as null, so a first value of null is never emitted.
        var oldValue: ShoppingLiveViewerLiveInfoResult? = null
        addSource(this@distinctUntilChangedProduct) { newValue ->
            if (!areProductContentsTheSame(newItem = newValue, oldItem = oldValue))
                {
                    oldValue = newValue
                    this.value = newValue
                }
        }
    }

private fun areProductContentsTheSame(
    oldItem: ShoppingLiveViewerLiveInfoResult?,
    newItem: ShoppingLiveViewerLiveInfoResult?
): Boolean {
    return when {
        oldItem?.status != newItem?.status -> false
        // Compares externalProducts or shoppingProducts depending on the flag at comparison time,
        // never both.
        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            oldItem?.externalProducts != newItem?.externalProducts
        } else {
            oldItem?.shoppingProducts != newItem?.shoppingProducts
        } -> false
        oldItem?.broadcastBanner != newItem?.broadcastBanner -> false
        else -> true
    }
}
