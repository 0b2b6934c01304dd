/*
 * Declares only read-only LiveData, so code typed to this interface can observe the clip state but
 * cannot change it. Every value here may be null except the rewards heads-up text, so observers
 * must also handle a clip that has not loaded.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataStore

/**
 * What the short-clip view models read from the short-clip page's state: the short-clip info and
 * the values taken from it, the bottom product strip's visibility and the rewards heads-up text.
 * The producers (IShoppingLiveViewerShortClip*Producer) add the update methods.
 */
interface IShoppingLiveViewerShortClipDataStore : IShoppingLiveViewerDataStore {

    /**
     * Null means no clip is loaded. ShoppingLiveViewerShortClipViewModel relies on this when a
     * request fails: only a null value there leads to an error screen.
     */
    val shortClipResult: LiveData<ShoppingLiveViewerShortClipResult?>

    val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?>

    val teaser: LiveData<String?>

    val channelImageUrl: LiveData<String?>

    val hotDeal: LiveData<Boolean?>

    val title: LiveData<String?>

    val description: LiveData<String?>

    val isBottomProductVisible: LiveData<Boolean?>

    val showShortClipRewardsHeadsUpNotification: LiveData<String>

    /** Image of the clip's current layer notice, shown with the layer heads-up. */
    fun getLayerNotice(): LiveData<String?>
}
