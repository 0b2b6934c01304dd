/*
 * Connects the shared lounge helper to a short-clip viewer page. The helper is built with this
 * view model, and this class implements the helper interface's members: the viewer id, viewer
 * info, short-clip status, request string and requestLounge, which goes to the repository. Updates
 * arrive through data-update callbacks: each new short-clip result and each page-selection change
 * is forwarded to the helper. The helper's LiveData is re-exposed for the view, and dialog button
 * clicks are passed straight through.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerShortClipLoungeHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.ShoppingLiveViewerLoungeViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipDataStore

internal class ShoppingLiveViewerShortClipLoungeViewModel(
    override val dataStore: IShoppingLiveViewerShortClipDataStore
) :
    ShoppingLiveViewerShortClipBaseViewModel(),
    IShoppingLiveViewerShortClipLoungeHelperViewModel,
    IShoppingLiveViewerLoungeViewModel {

    /**
     * Passed this so the helper can reach the overrides below. It is declared before the LiveData
     * properties because Kotlin initializes properties in declaration order, and those properties
     * read from it.
     */
    private val loungeHelper = ShoppingLiveViewerLoungeViewModelHelper(this)

    override val isLoungeBannerVisible: LiveData<Boolean> = loungeHelper.isLoungeBannerVisible
    override val loungeResult: LiveData<ShoppingLiveLoungeResult?> =
        loungeHelper.loungeResult

    val showLoungePopupDialog: LiveData<String> = loungeHelper.showLoungePopupDialog

    init {
        // Registers this view model for data updates once, at construction, so the onUpdate
        // callbacks below can be invoked.
        addDataUpdateListener()
    }

    override val viewModel: ViewModel = this
    /**
     * Path template whose {shortclipId} placeholder is not filled in here.
     */
    override val requestApiString: String = "v1/shortclip/{shortclipId}/lounge"

    override fun updateShowLoungePopupDialog(loungeName: String) {
        loungeHelper.updateShowLoungePopupDialog(loungeName)
    }

    /**
     * Computed on each access, so it follows the current request info rather than a value captured
     * at construction.
     */
    override val viewerId: Long
        get() = viewerRequestInfo.shortClipId

    override val viewerInfo: String
        get() = viewerRequestInfo.viewerInfoString

    override val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?>
        get() = dataStore.shortClipStatus

    /**
     * Uses the id passed in, not viewerId, and delegates to the shared repository. Because it is a
     * suspend function, it must be called from a coroutine.
     */
    override suspend fun requestLounge(viewerId: Long): ShoppingLiveLoungeResult {
        return repository.requestShortClipLounge(viewerId)
    }

    /**
     * Each new short-clip result is handed to the helper so its lounge state follows the latest
     * data.
     */
    override fun onUpdateShortClipResult(value: ShoppingLiveViewerShortClipResult) {
        loungeHelper.updateLoungeInfo(value)
    }

    /**
     * Base handling runs first, then the helper receives the same selection flag.
     */
    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        loungeHelper.onUpdateIsPageSelected(value)
    }

    /**
     * Dialog button handlers forward unchanged to the helper.
     */
    fun onClickLoungeDialogLookAroundButton() {
        loungeHelper.onClickLoungeDialogLookAroundButton()
    }

    fun onClickLoungeDialogRegisterButton() {
        loungeHelper.onClickLoungeDialogRegisterButton()
    }

    fun onClickLoungeDialogCancelButton() {
        loungeHelper.onClickLoungeDialogCancelButton()
    }
}
