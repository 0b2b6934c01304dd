/*
 * Keeps the live page's promotion state. When the page becomes selected, it asks the repository
 * for the broadcast's promotions, but only if the SDK config enables promotion events, and writes
 * the answer to the shared data store. Promotions the session pushes are merged into that same
 * stored list. The button's visibility is recomputed from four sources (stored promotions, live
 * status, the toggle and page selection) and deduplicated before the view sees it. A winner push
 * goes to the data store as a dialog event, and the dialog LiveData is set only in
 * onUpdateShowPromotionWinnerEvent, one of the data-update callbacks this model registers for in
 * init.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionWinningStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.updatePromotionResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerPromotionProducer
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogData
import kotlinx.coroutines.launch

/**
 * 라이브 프로모션: the broadcast's promotion events (v1/promotions when the page is selected, then
 * the live session's updates) go to the data store, the promotion button shows while there is one,
 * and a viewer the session names among a draw's chat winners gets the winner dialog.
 */
internal class ShoppingLiveViewerLivePromotionViewModel(
    override val dataStore: IShoppingLiveViewerPromotionProducer
) : ShoppingLiveViewerLiveBaseViewModel(), ShoppingLiveViewerSocketListener {

    companion object {
        /**
         * The class's simple name, used as the log tag and also inside the logged messages.
         */
        private val TAG = ShoppingLiveViewerLivePromotionViewModel::class.java.simpleName
    }

    /** 프로모션 버튼 Visibility */
    private val _isPromotionButtonVisible = MediatorLiveData<Boolean>()
    /**
     * Every source recomputes and sets the mediator even when nothing changed, so
     * distinctUntilChanged keeps observers from getting the same Boolean twice in a row.
     */
    val isPromotionButtonVisible: LiveData<Boolean> = _isPromotionButtonVisible.distinctUntilChanged()

    /** 당첨자 다이얼로그 */
    private val _showPromotionWinnerDialog = MutableLiveData<ShoppingLiveViewerAnimDialogData>()
    /**
     * Not deduplicated, so each new dialog value reaches observers, and an observer that starts
     * later also gets the last value set.
     */
    val showPromotionWinnerDialog: LiveData<ShoppingLiveViewerAnimDialogData> = _showPromotionWinnerDialog

    /**
     * The mediator follows its sources only while something observes isPromotionButtonVisible, so
     * the button's first value is computed then, not here.
     */
    init {
        addDataUpdateListener()
        initIsPromotionButtonVisible()
    }

    /**
     * All four sources run the same full recompute, so a change to any one re-evaluates every
     * condition. A new condition that reads another LiveData needs its own addSource here, or its
     * changes go unnoticed.
     */
    private fun initIsPromotionButtonVisible() {
        _isPromotionButtonVisible.addSource(dataStore.promotionData) { updateIsPromotionButtonVisible() }
        _isPromotionButtonVisible.addSource(liveStatus) { updateIsPromotionButtonVisible() }
        _isPromotionButtonVisible.addSource(isToggled) { updateIsPromotionButtonVisible() }
        _isPromotionButtonVisible.addSource(isPageSelected) { updateIsPromotionButtonVisible() }
    }

    /** The button shows on the selected page while the broadcast has a promotion, is not blinded and its overlay is not toggled on. */
    private fun updateIsPromotionButtonVisible() {
        // A null promotionData value hides the button, but a null live status does not, since null
        // != true passes. Example: selected page, one promotion stored, status null, not toggled
        // gives true.
        _isPromotionButtonVisible.value = isPageSelected() &&
            dataStore.promotionData.value?.hasPromotion() == true &&
            getLiveStatus()?.isBlind() != true &&
            !isToggled()
    }

    /**
     * 페이지 선택 시 프로모션 정보 요청
     */
    private fun requestPromotion(liveId: Long) {
        // With promotion events disabled, nothing is fetched and the stored promotions stay as
        // they are.
        if (!ShoppingLiveViewerSdkUiConfigsManager.isPromotionEventEnable()) return

        // requestApi runs the repository call and then one of the two callbacks. Success hands the
        // response to the data store. Failure only logs, so the button keeps whatever was stored
        // before.
        requestApi(
            action = { repository.requestPromotions(liveId) },
            onSuccess = { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v1/promotions - $TAG > requestPromotion() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        "\n(2) 응답데이터 : response=$response"
                )
                dataStore.updatePromotionResult(response)
            },
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v1/promotions - $TAG > requestPromotion() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        "\n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
            }
        )
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        // Every call with true sends a new request, so selecting the page again refetches its
        // promotions.
        if (value) requestPromotion(viewerRequestInfo.viewerId)
        // The explicit recompute runs whether the page was selected or deselected.
        updateIsPromotionButtonVisible()
    }

    /** A promotion the session pushes is merged into the broadcast's list (a deleted one leaves it). */
    override fun onUpdateSocketPromotion(promotion: ShoppingLivePromotionDataResult?) {
        viewModelScope.launch {
            // The current stored list is merged with the pushed promotion. A null merge result
            // ends the coroutine and leaves the store unchanged.
            val merged: ShoppingLivePromotionsResult = dataStore.promotionData.value.updatePromotionResult(promotion) ?: return@launch
            dataStore.updatePromotionResult(merged)
        }
    }

    /** A drawn promotion whose chat winners include the signed-in viewer shows the winner dialog. */
    override fun onUpdateSocketPromotionWinner(promotionResult: ShoppingLiveSessionIoPromotionWinnerDataResult) {
        viewModelScope.launch {
            // UNABLE pushes are dropped before the viewer is even checked.
            if (promotionResult.winningStatus == ShoppingLivePromotionWinningStatus.UNABLE) return@launch
            val user = userResult.value
            val userId = user?.userId
            // The viewer must be signed in with a non-blank userId equal to one of
            // chatWinnerIdNos, and a null winner list counts as no match. Example: userId "abc"
            // with winners ["x", "abc"] goes on; a null or empty userId returns.
            if (userId.isNullOrBlank() || promotionResult.chatWinnerIdNos?.any { it == userId } != true) return@launch
            // The event carries the signed-in user, the push's reward and showShipmentInputWebView
            // as the click handler, which gets the URL when the button is used.
            dataStore.updateShowPromotionWinnerEvent(
                ShoppingLiveViewerAnimDialogData.PromotionWinner(
                    userData = user,
                    data = promotionResult.reward,
                    clickAction = ::showShipmentInputWebView,
                )
            )
        }
    }

    override fun onUpdateShowPromotionWinnerEvent(value: ShoppingLiveViewerAnimDialogData) {
        // Uses value =, so this must run on the main thread, as LiveData.setValue requires.
        _showPromotionWinnerDialog.value = value
    }

    /** The winner's button opens the page where the giveaway's shipping address is entered. */
    private fun showShipmentInputWebView(url: String?) {
        // A null or blank URL opens nothing.
        if (url.isNullOrBlank()) return
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
                url = url
            )
        )
    }

    fun showPromotionWebView() {
        // The statistics event is sent before the login check, so taps that only lead to login are
        // counted too.
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_EVENT_BT)

        // A true result means the login flow was started instead, so no web view opens.
        if (startLoginIfNeed()) return

        // Opens the promotion list for this broadcast as a live (isLive = true) page in the
        // expanded modal without a header.
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
                url = ShoppingLiveViewerUrl.getPromotionListUrl(liveId = viewerRequestInfo.viewerId, isLive = true)
            )
        )
    }
}
