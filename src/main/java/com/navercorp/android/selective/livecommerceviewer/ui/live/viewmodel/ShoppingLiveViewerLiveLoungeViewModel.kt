/*
 * Connects the live viewer's lounge feature to a shared lounge helper. This model hands the helper
 * itself, the broadcast id and a repository call. It then re-exposes the helper's banner, result
 * and popup LiveData. The first live info update seeds the helper with lounge info, and page
 * selection changes and dialog button clicks are passed on to it. When a lounge-only coupon is
 * tapped, the helper supplies the lounge result. Registered viewers then get the caller's action;
 * anyone else gets the lounge join URL, opened in a modal web view for external viewers or in a
 * PIP web view otherwise.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLiveLoungeHelperViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.ShoppingLiveViewerLoungeViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore

internal class ShoppingLiveViewerLiveLoungeViewModel(
    override val dataStore: IShoppingLiveViewerLiveDataStore
) : ShoppingLiveViewerLiveBaseViewModel(), IShoppingLiveViewerLiveLoungeHelperViewModel, IShoppingLiveViewerLoungeViewModel {
    /**
     * Declared before the properties below because their initializers read from it. Property
     * initializers run in source order, so moving this line lower would make them read an
     * uninitialized helper.
     */
    private val loungeHelper = ShoppingLiveViewerLoungeViewModelHelper(this)

    override val isLoungeBannerVisible = loungeHelper.isLoungeBannerVisible
    override val loungeResult = loungeHelper.loungeResult
    val showLoungePopupDialog = loungeHelper.showLoungePopupDialog

    companion object {
        private val TAG = ShoppingLiveViewerLiveLoungeViewModel::class.java.simpleName
    }

    init {
        // Runs before viewModel and requestApiString below are initialized; registering only adds
        // this model to the data store's listeners, whose updates come later.
        addDataUpdateListener()
    }

    override val viewModel: ViewModel = this
    override val requestApiString: String = "v1/broadcast/{broadcastId}/lounge"

    /**
     * Gives the lounge helper the broadcast id as the viewer id.
     */
    override val viewerId: Long
        get() = getBroadcastId()

    override val viewerInfo: String
        get() = viewerRequestInfo.viewerInfoString

    override val isWriteChatMode: LiveData<Boolean>
        get() = dataStore.isWriteChatMode

    override fun onUpdateShowLoungeRegisterWebViewEvent() {
        showLoungeRegisterWebView()
    }

    override fun updateShowLoungePopupDialog(loungeName: String) {
        loungeHelper.updateShowLoungePopupDialog(loungeName)
    }

    /**
     * Uses the stored lounge result's joinUrl as the page to open. With no result yet, or a null
     * joinUrl, it only logs an error and opens nothing.
     */
    private fun showLoungeRegisterWebView() {
        val requestToken = loungeResult.value?.joinUrl
        if (requestToken != null) {
            // External viewers get a modal web view; the in-house viewer opens the same URL in a
            // web view that keeps the live playing in PIP.
            if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                updateShowModalWebView(ShoppingLiveViewerModalWebViewRequestInfo(url = requestToken))
            } else {
                updateShowWebViewWithPip(ShoppingLiveViewerWebViewRequestInfo(requestToken))
            }
        } else {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > showLoungeRegisterWebView() > invalid url, loungeResult.value = ${loungeResult.value} > $viewerInfo"
            )
        }
    }

    /**
     * The helper fetches the lounge and hands the result to this block. A null isLoungeRegistered
     * counts as not registered, the same as false. For example, null opens the join page and never
     * runs doOnLoungeRegistered.
     */
    override fun onUpdateOnClickLoungeOnlyCouponDownloadBtnEvent(doOnLoungeRegistered: () -> Unit) {
        loungeHelper.requestLounge {
            if (it.isLoungeRegistered.isNullOrFalse()) {
                showLoungeRegisterWebView()
            } else {
                doOnLoungeRegistered()
            }
        }
    }

    /**
     * Only the first live info result reaches the helper, so lounge info is set once and later
     * live info refreshes leave it untouched.
     */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        if (!isFirst) {
            return
        }
        loungeHelper.updateLoungeInfo(value)
    }

    /**
     * Suspends on the repository call; any failure it throws goes back to the caller, the helper.
     */
    override suspend fun requestLounge(viewerId: Long): ShoppingLiveLoungeResult {
        return repository.requestLounge(viewerId)
    }

    /**
     * The base class updates its own page state before the helper reacts to the same selection
     * change.
     */
    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        loungeHelper.onUpdateIsPageSelected(value)
    }

    fun onClickLoungeDialogCancelButton() {
        loungeHelper.onClickLoungeDialogCancelButton()
    }

    fun onClickLoungeDialogLookAroundButton() {
        loungeHelper.onClickLoungeDialogLookAroundButton()
    }

    fun onClickLoungeDialogRegisterButton() {
        loungeHelper.onClickLoungeDialogRegisterButton()
    }
}
