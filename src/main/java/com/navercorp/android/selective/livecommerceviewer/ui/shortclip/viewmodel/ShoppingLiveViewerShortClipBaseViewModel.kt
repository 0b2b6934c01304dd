/*
 * Gives short-clip view models a common base: it extends the shared base view model, takes on the
 * short-clip data-update and polling listener contracts, and supplies one repository. Subclasses
 * must provide the data store, typed as the short-clip store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.shortclip.ShoppingLiveViewerShortClipRepository
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLiveViewerShortClipPollingManagerListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipDataUpdateListener

internal abstract class ShoppingLiveViewerShortClipBaseViewModel : ShoppingLiveViewerBaseViewModel(),
    IShoppingLiveViewerShortClipDataUpdateListener,
    IShoppingLiveViewerShortClipPollingManagerListener {

    /**
     * Built on first access, so a subclass that never calls the repository never constructs one.
     */
    protected val repository: ShoppingLiveViewerShortClipRepository by lazy {
        ShoppingLiveViewerShortClipRepository()
    }

    /**
     * Narrows the inherited data store to the short-clip type, so subclasses can read short-clip
     * values such as the status without casting.
     */
    protected abstract override val dataStore: IShoppingLiveViewerShortClipDataStore
}
