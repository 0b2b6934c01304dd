/*
 * Exposes lounge banner visibility, the lounge result and lounge popup state for a replay page by
 * delegating to a lounge helper built over this view model. The helper gets this object through
 * its interface, which the overridden identity and request members and requestLounge satisfy. Page
 * selection and live info updates arrive through base-class hooks and are forwarded to it, and the
 * dialog button handlers call it directly.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerReplayLoungeHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.ShoppingLiveViewerLoungeViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore

internal class ShoppingLiveViewerReplayLoungeViewModel(dataStore: IShoppingLiveViewerReplayDataStore) :
    ShoppingLiveViewerReplayBaseViewModel(), IShoppingLiveViewerReplayLoungeHelperViewModel, IShoppingLiveViewerLoungeViewModel {

    override val dataStore = dataStore

    /**
     * Created from this during property initialization, so it must stay declared above the
     * LiveData fields below, which read from it.
     */
    private val loungeHelper = ShoppingLiveViewerLoungeViewModelHelper(this)

    override val isLoungeBannerVisible: LiveData<Boolean> = loungeHelper.isLoungeBannerVisible
    override val loungeResult: LiveData<ShoppingLiveLoungeResult?> = loungeHelper.loungeResult
    override suspend fun requestLounge(viewerId: Long) = repository.requestLounge(viewerId)
    val showLoungePopupDialog: LiveData<String> = loungeHelper.showLoungePopupDialog

    init {
        // This runs after every property above is set, so loungeHelper already exists when any
        // update is delivered.
        addDataUpdateListener()
    }

    override fun updateShowLoungePopupDialog(loungeName: String) {
        loungeHelper.updateShowLoungePopupDialog(loungeName)
    }

    /**
     * The lounge viewer id is the replay's liveId.
     */
    override val viewerId: Long
        get() = liveId
    override val viewerInfo: String
        get() = viewerRequestInfo.viewerInfoString

    override val viewModel: ViewModel = this

    override val requestApiString: String = "v1/broadcast/{broadcastId}/lounge"

    override fun onUpdateIsPageSelected(value: Boolean) {
        // The base handling runs first, before the lounge helper reacts to the same value.
        super.onUpdateIsPageSelected(value)
        loungeHelper.onUpdateIsPageSelected(value)
    }

    /**
     * Live info updates only refresh the lounge info here, and the base implementation is not
     * called.
     */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {
        loungeHelper.updateLoungeInfo(value)
    }

    fun onClickLoungeDialogRegisterButton() {
        loungeHelper.onClickLoungeDialogRegisterButton()
    }

    fun onClickLoungeDialogCancelButton() {
        loungeHelper.onClickLoungeDialogCancelButton()
    }

    fun onClickLoungeDialogLookAroundButton() {
        loungeHelper.onClickLoungeDialogLookAroundButton()
    }
}
