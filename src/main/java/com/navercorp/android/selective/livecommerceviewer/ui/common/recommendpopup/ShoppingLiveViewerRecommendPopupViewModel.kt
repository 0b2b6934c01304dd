/*
 * Drives the close-time recommend popup: handleCloseClick starts the one-time request,
 * showRecommendPopup turns the answer into title, subtitle and item LiveData and then fires the
 * show event, and an item tap sends a click log before its follow-up action. All state lives in
 * this view model. isRecommendPopupRequested gates the single request, and the popup's hide event
 * is the shared finishModalPager stream. So hideRecommendPopupEvent fires whenever anything asks
 * the modal pager to finish, not only this popup.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupRecommendLogRequest
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.Event
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataStore
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/**
 * The recommend popup shown once when the user closes a live or a replay: the first close asks the server for
 * broadcasts to recommend and, when there are any, shows them instead of closing; a later close (or an empty
 * or failed answer) closes as usual. A tap on a recommendation is logged to the recommend-log collector, then
 * its link is opened. Closing the popup goes through updateFinishModalPager.
 */
internal class ShoppingLiveViewerRecommendPopupViewModel(
    override val dataStore: IShoppingLiveViewerDataStore
) : ShoppingLiveViewerBaseViewModel() {

    /**
     * TAG is the log tag of this view model; the LOG_* constants fill the fixed fields of every
     * recommend click log.
     */
    companion object {
        val TAG: String = ShoppingLiveViewerRecommendPopupViewModel::class.java.simpleName
        private const val LOG_PAGE_TYPE = "VIEWER_RECOMMEND_POPUP"
        private const val LOG_ACTION_TYPE = "CLICK"
        private const val LOG_MODEL_TYPE = "BROADCAST"
    }

    /**
     * Repositories are built on first use; liveRepository and replayRepository are public.
     */
    val liveRepository by lazy { LiveRepositoryProvider() }
    val replayRepository by lazy { ReplayRepositoryProvider() }
    private val groostarRepository by lazy { GroostarRepositoryProvider() }

    /** True once the popup was asked for on this viewer, so it is offered only on the first close. */
    private var isRecommendPopupRequested = false

    private val _titleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String> = _titleLiveData

    private val _subtitleLiveData = MutableLiveData<String>()
    val subtitleLiveData: LiveData<String> = _subtitleLiveData

    private val _recommendItemsLiveData = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendItemsLiveData: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendItemsLiveData

    /** Fires when the popup has items to show; the viewer fragment shows ShoppingLiveViewerRecommendPopupFragment. */
    private val _showRecommendPopupEvent = MutableLiveData<Event<Unit>>()
    val showRecommendPopupEvent: LiveData<Event<Unit>> = _showRecommendPopupEvent

    /** The popup closes on the same request that finishes the modal pager. */
    val hideRecommendPopupEvent: LiveData<Event<Unit>> = finishModalPager

    /**
     * Returns true when this close click is taken by the popup (the request is on its way), false when the
     * caller should close as usual.
     */
    fun handleCloseClick(): Boolean {
        // Read once, so the check, the label and the request all use the same request info.
        val info = viewerRequestInfo
        // Returns false for viewers that are neither live nor replay, and for every close after
        // the first, even one that comes while the first request is still running.
        if (isRecommendPopupRequested || !(info.isLive() || info.isReplay())) return false
        // Set before the request starts, so a second tap during the call closes as usual instead
        // of starting another request.
        isRecommendPopupRequested = true
        val liveId = info.viewerId
        // The label only names the called path in log messages.
        val label = if (info.isLive()) "v1/broadcast/{id}/lives/recommend-popup" else "v1/broadcast/{id}/replays/recommend-popup"
        // The caller has already been told not to close, so the failure handler itself finishes
        // the viewer after logging.
        requestApi(
            action = { requestRecommendPopup(info, this, liveId) },
            onSuccess = RequestRecommendPopupLogSuccess(label, liveId, info, this),
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : $label - $TAG > requestRecommendPopup() : liveId=$liveId > errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
                updateFinishViewer()
            }
        )
        // True is returned before any answer; the popup, or updateFinishViewer, ends this close
        // later.
        return true
    }

    fun showRecommendPopup(result: ShoppingLiveViewerRecommendPopupListResult) {
        // A null list becomes empty and finishes the viewer; when the server sends more than
        // RECOMMEND_POPUP_CONTENTS_NUM entries, only that many from the start are kept.
        val list = result.list.orEmpty().take(ShoppingLiveViewerRecommendPopupFragment.RECOMMEND_POPUP_CONTENTS_NUM)
        if (list.isEmpty()) {
            updateFinishViewer()
            return
        }
        // Title, subtitle and items are set before the event, so an observer reacting to the event
        // already finds them filled.
        _titleLiveData.value = ResourceUtils.getString(R.string.shopping_live_viewer_recommend_popup_close)
        _subtitleLiveData.value = ResourceUtils.getString(R.string.shopping_live_viewer_recommend_popup_title)
        // Each item carries onClickRecommendItem as its tap callback.
        _recommendItemsLiveData.value = list.map { ShoppingLiveViewerRecommendPopupItem(it, ::onClickRecommendItem) }
        _showRecommendPopupEvent.value = Event(Unit)
    }

    private fun onClickRecommendItem(item: ShoppingLiveViewerItem<*>) {
        // Taps from any other item type are ignored.
        val recommendItem = item as? ShoppingLiveViewerRecommendPopupItem ?: return
        // Falls back to the viewer's id when the item has no live id; this id goes to the log
        // handlers.
        val liveId = recommendItem.getLiveId() ?: viewerRequestInfo.viewerId
        // The reason id, the live id as text and the fixed page, action and model types make up
        // the log body; itemModelType and itemId are left null.
        val request = ShoppingLiveViewerRecommendPopupRecommendLogRequest(
            pageType = LOG_PAGE_TYPE,
            actionType = LOG_ACTION_TYPE,
            id = recommendItem.getRecommendReason(),
            modelType = LOG_MODEL_TYPE,
            itemType = "${recommendItem.getLiveId()}",
            itemModelType = null,
            itemId = null,
        )
        // Both the success and the failure handler receive this same afterAction.
        val afterAction = OnClickLiveAfterAction(recommendItem, this)
        requestApi(
            action = { groostarRepository.requestRecommendPopupRecommendLog(request) },
            onSuccess = RequestRecommendLogSuccess(liveId, this, request, afterAction),
            onFailure = RequestRecommendLogFailure(liveId, this, afterAction)
        )
    }

    /** Opens a recommended broadcast in this viewer. */
    fun openLink(url: String?) {
        // A null or empty url leaves the popup open and the viewer unchanged.
        if (url.isNullOrEmpty()) return
        // The popup is closed through finishModalPager first, then the viewer switches to request
        // info built from the url.
        updateFinishModalPager()
        updateChangeViewer(ShoppingLiveViewerRequestInfo(url))
    }
}
