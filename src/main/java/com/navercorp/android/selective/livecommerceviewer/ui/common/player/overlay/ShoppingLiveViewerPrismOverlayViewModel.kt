/*
 * Lets the replay and short-clip overlays share one view model. Overlay visibility goes into the
 * data store as the toggle, and isToggled from the base class is exposed back. Swipes and the
 * related-broadcast button become viewer changes, carried out through updateChangeViewer with a
 * new request built from an end-page address.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonProducer
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipDataStore
import com.naver.prismplayer.ui.listener.UiEventListener

/**
 * The page's player overlay: whether the page's own views are toggled away (the overlay layout's
 * show and hide are told to the UI listeners, and the toggle follows them) and where a swipe to the
 * right on the player leads.
 */
internal class ShoppingLiveViewerPrismOverlayViewModel(
    override val dataStore: IShoppingLiveViewerCommonProducer,
) : ShoppingLiveViewerBaseViewModel(), UiEventListener {

    /**
     * Exposes the base class's isToggled under this name without copying it.
     */
    val isPlayerLayoutToggled: LiveData<Boolean>
        get() = isToggled

    override fun onOverlayVisibilityChanged(visible: Boolean) {
        // The data store holds the toggle, so every observer of isToggled sees the overlay's new
        // visibility.
        dataStore.updateIsToggled(visible)
    }

    /** A replay opened from a short clip goes back to that clip. */
    fun onPlayerSwipeRight() {
        // A swipe does nothing unless the request came from a short clip.
        val shortClipId = viewerRequestInfo.paramShortClipId ?: return
        updateChangeViewer(ShoppingLiveViewerRequestInfo(ShoppingLiveViewerUrl.getShortClipEndUrl(shortClipId)))
    }

    /** A short clip cut from a broadcast opens that broadcast's replay, which leads back to the clip. */
    fun navigateToReplay() {
        // Only a short-clip data store whose result names a related broadcast leads anywhere;
        // otherwise the call returns without changing the viewer.
        val broadcastId = (dataStore as? IShoppingLiveViewerShortClipDataStore)?.shortClipResult?.value?.relatedBroadcastId ?: return
        // The short clip's id is appended as the shortclipId query, so that replay's
        // onPlayerSwipeRight can come back to the clip.
        val url = ShoppingLiveViewerUrl.getReplayEndUrl(broadcastId) + "?shortclipId=" + viewerRequestInfo.shortClipId
        updateChangeViewer(ShoppingLiveViewerRequestInfo(url))
    }
}
