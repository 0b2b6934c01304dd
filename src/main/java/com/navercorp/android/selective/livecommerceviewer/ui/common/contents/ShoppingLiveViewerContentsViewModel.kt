/*
 * Backs a side drawer of recommended contents for the current viewer. onPageSelected stores the
 * viewer's request info and emits a refresh event, and onDrawerSlide starts the contents request
 * at most once per opening. The response is split per component type (recommended broadcasts,
 * products, short clips, exhibitions) into a label list and an item list, each published through
 * LiveData along with loading, empty and contents visibility flags. Item clicks send an ACE event
 * and a recommend log, then ask the host to switch viewer or open a web view. Back handling and
 * the return-to-live button emit a close-drawer event, and onDrawerClosed resets the view state.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.data.common.api.contents.ShoppingLiveViewerContentsRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.api.groostar.ShoppingLiveViewerGroostarRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerComponentListResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerComponentType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsRecommendLogRequest
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager.isOffFeatureSound
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import kotlinx.coroutines.launch

internal class ShoppingLiveViewerContentsViewModel : ViewModel() {
    companion object {
        private val TAG = ShoppingLiveViewerContentsViewModel::class.java.simpleName
    }

    /**
     * Null until the first onPageSelected; while null, requestContents does nothing and log lines
     * print null for the viewer info.
     */
    private var requestInfo: ShoppingLiveViewerRequestInfo? = null
    /**
     * Both repositories are created on first use, so a drawer that is never opened or clicked
     * never builds them.
     */
    private val repositoryLazy by lazy { ShoppingLiveViewerContentsRepository() }
    private val groostarRepositoryLazy by lazy { ShoppingLiveViewerGroostarRepository() }

    private val _exhibitionItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val exhibitionItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _exhibitionItems
    private val _exhibitionLabelItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val exhibitionLabelItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _exhibitionLabelItems

    private val _recommendLiveItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendLiveItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendLiveItems
    private val _recommendLiveLabelItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendLiveLabelItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendLiveLabelItems

    private val _recommendProductItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendProductItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendProductItems
    private val _recommendProductLabelItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendProductLabelItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendProductLabelItems

    private val _recommendShortClipItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendShortClipItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendShortClipItems
    private val _recommendShortClipLabelItems = MutableLiveData<List<ShoppingLiveViewerItem<*>>>()
    val recommendShortClipLabelItems: LiveData<List<ShoppingLiveViewerItem<*>>> = _recommendShortClipLabelItems

    /**
     * One-shot signals carry Unit; as plain LiveData they keep the last value, so an observer that
     * becomes active later still receives it once.
     */
    private val _refreshContents = MutableLiveData<Unit>()
    val refreshContents: LiveData<Unit> = _refreshContents
    private val _scrollToTop = MutableLiveData<Unit>()
    val scrollToTop: LiveData<Unit> = _scrollToTop
    private val _isContentsVisible = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged means observers only hear real changes, so a repeated
     * setIsContentsVisible(true) after a second request does not fire again; the empty and loading
     * flags below behave the same way.
     */
    val isContentsVisible: LiveData<Boolean> = _isContentsVisible.distinctUntilChanged()
    private val _changeViewer = MutableLiveData<ShoppingLiveViewerRequestInfo>()
    val changeViewer: LiveData<ShoppingLiveViewerRequestInfo> = _changeViewer
    private val _showWebViewWithPip = MutableLiveData<ShoppingLiveViewerWebViewRequestInfo>()
    val showWebViewWithPip: LiveData<ShoppingLiveViewerWebViewRequestInfo> = _showWebViewWithPip
    private val _isEmptyViewVisible = MutableLiveData<Boolean>()
    val isEmptyViewVisible: LiveData<Boolean> = _isEmptyViewVisible.distinctUntilChanged()
    private val _isViewLoadingVisible = MutableLiveData<Boolean>()
    val isViewLoadingVisible: LiveData<Boolean> = _isViewLoadingVisible.distinctUntilChanged()
    private val _closeDrawer = MutableLiveData<Unit>()
    val closeDrawer: LiveData<Unit> = _closeDrawer

    /**
     * Starts true so the very first drawer slide requests contents; onDrawerSlide clears it after
     * a request and sets it again when the drawer reaches offset 0.
     */
    private var isRequestContents = true

    /**
     * Null or blank URLs are only logged as errors and no changeViewer event is emitted; otherwise
     * the URL is wrapped in a new request info for the host to open.
     */
    private fun changeViewerByUrl(url: String?) {
        if (url.isNullOrBlank())
            return ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > changeViewer url error > viewerId:${requestInfo?.viewerId} > url:$url"
            )

        _changeViewer.value = ShoppingLiveViewerRequestInfo(url)
    }

    private fun emitRefreshContents() {
        _refreshContents.value = Unit
    }

    /**
     * Only null is filtered here, so a blank URL still produces a web view event, unlike
     * changeViewerByUrl.
     */
    private fun emitShowWebView(url: String?) {
        if (url == null)
            return

        _showWebViewWithPip.value = ShoppingLiveViewerWebViewRequestInfo(url)
    }

    private fun emitCloseDrawer() {
        _closeDrawer.value = Unit
    }

    private fun setIsViewLoadingVisible(isVisible: Boolean) {
        _isViewLoadingVisible.value = isVisible
    }

    private fun setIsEmptyViewVisible(isVisible: Boolean) {
        _isEmptyViewVisible.value = isVisible
    }

    private fun setIsContentsVisible(isVisible: Boolean) {
        _isContentsVisible.value = isVisible
    }

    /**
     * Items of any other type are ignored by the safe cast. The navigation step runs as
     * afterAction of the recommend log call, so it waits for that request to finish, whichever way
     * it ends.
     */
    private fun onClickExhibition(item: ShoppingLiveViewerItem<*>) {
        val exhibitionItem = item as? ShoppingLiveViewerExhibitionItem ?: return
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_EXH,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_EXH,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_EXH,
        )
        // Broadcast-style clicks fill modelType and itemType (the live id as text) and leave the
        // item fields null.
        requestRecommendLog(
            ShoppingLiveViewerContentsRecommendLogRequest(
                pageType = "VIEWER_RIGHT_LAYER",
                actionType = "CLICK",
                id = exhibitionItem.getRecommendReason(),
                modelType = "BROADCAST",
                itemType = "${exhibitionItem.getLiveId()}",
                itemModelType = null,
                itemId = null,
            )
        ) {
            val linkUrl = exhibitionItem.getLinkUrl()
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > onClickExhibition > linkUrl:$linkUrl > ${requestInfo?.viewerInfoString}"
            )
            // Live bridge URLs open in the PiP web view; every other URL, including null, goes to
            // changeViewerByUrl, which rejects null or blank ones.
            if (ShoppingLiveViewerUrl.run { linkUrl.isLiveBridgeUrl() }.not())
                changeViewerByUrl(linkUrl)
            else
                emitShowWebView(linkUrl)
        }
    }

    /**
     * Same flow as onClickExhibition, but the link always switches the viewer and is never opened
     * as a web view.
     */
    private fun onClickLive(item: ShoppingLiveViewerItem<*>) {
        val liveItem = item as? ShoppingLiveViewerRecommendLiveItem ?: return
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_LIVE,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_LIVE,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_LIVE,
        )
        requestRecommendLog(
            ShoppingLiveViewerContentsRecommendLogRequest(
                pageType = "VIEWER_RIGHT_LAYER",
                actionType = "CLICK",
                id = liveItem.getRecommendReason(),
                modelType = "BROADCAST",
                itemType = "${liveItem.getLiveId()}",
                itemModelType = null,
                itemId = null,
            )
        ) {
            val linkUrl = liveItem.getLinkUrl()
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > onClickLive > linkUrl:$linkUrl > ${requestInfo?.viewerInfoString}"
            )
            changeViewerByUrl(linkUrl)
        }
    }

    /**
     * Unlike the other click handlers, the log request gets no afterAction, so the web view is
     * emitted at once without waiting for the log call to finish.
     */
    private fun onClickProduct(item: ShoppingLiveViewerItem<*>) {
        val productItem = item as? ShoppingLiveViewerRecommendProductItem ?: return
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_ITEM,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_ITEM,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_ITEM,
        )
        // Product clicks use itemModelType and itemId (product type and key) instead of modelType
        // and itemType.
        requestRecommendLog(
            ShoppingLiveViewerContentsRecommendLogRequest(
                pageType = "VIEWER_RIGHT_LAYER",
                actionType = "CLICK",
                id = productItem.getRecommendReason(),
                modelType = null,
                itemType = null,
                itemModelType = productItem.getProductType(),
                itemId = productItem.getKey(),
            )
        )
        val linkUrl = productItem.getLinkUrl()
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onClickProduct > linkUrl:$linkUrl > ${requestInfo?.viewerInfoString}"
        )

        emitShowWebView(linkUrl)
    }

    /**
     * Same flow as onClickLive, with SHORTCLIP as modelType and the short clip id as itemType.
     */
    private fun onClickShortClip(item: ShoppingLiveViewerItem<*>) {
        val shortClipItem = item as? ShoppingLiveViewerRecommendShortClipItem ?: return
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_SHORT_CLIP,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_SHORT_CLIP,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_SHORT_CLIP,
        )
        requestRecommendLog(
            ShoppingLiveViewerContentsRecommendLogRequest(
                pageType = "VIEWER_RIGHT_LAYER",
                actionType = "CLICK",
                id = shortClipItem.getRecommendReason(),
                modelType = "SHORTCLIP",
                itemType = "${shortClipItem.getShortClipId()}",
                itemModelType = null,
                itemId = null,
            )
        ) {
            val linkUrl = shortClipItem.getLinkUrl()
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > onClickShortClip > linkUrl:$linkUrl > ${requestInfo?.viewerInfoString}"
            )
            changeViewerByUrl(linkUrl)
        }
    }

    /**
     * Any failure, network or parsing, ends in the empty state: loading hidden, empty view shown,
     * contents hidden. The item lists keep their previous values.
     */
    private fun onFailureRequestContents(error: Throwable) {
        val message = error.message
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "$TAG > requestContents > API 실패 > message:$message > ${requestInfo?.viewerInfoString}",
            error
        )

        setIsViewLoadingVisible(false)
        setIsEmptyViewVisible(true)
        setIsContentsVisible(false)
    }

    private fun onSuccessRequestContents(response: ShoppingLiveViewerComponentListResult) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > requestContents > API 성공 > response:$response > ${requestInfo?.viewerInfoString}"
        )

        setIsViewLoadingVisible(false)
        // The empty and contents flags are always complements taken from response.isEmpty().
        setIsEmptyViewVisible(response.isEmpty())
        setIsContentsVisible(!response.isEmpty())

        // Each component type is converted twice: true yields the list stored in the *LabelItems
        // field, false yields the item list and also gets the click handler that item taps run. An
        // empty response still sets every list, so stale items from an earlier viewer are
        // replaced.
        _recommendLiveLabelItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_BROADCAST, true
        )
        _recommendLiveItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_BROADCAST, false
        ) { onClickLive(it) }

        _recommendProductLabelItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_PRODUCT, true
        )
        _recommendProductItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_PRODUCT, false
        ) { onClickProduct(it) }

        _recommendShortClipLabelItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_SHORTCLIP, true
        )
        _recommendShortClipItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.RECOMMEND_SHORTCLIP, false
        ) { onClickShortClip(it) }

        _exhibitionLabelItems.value = response.convertToShoppingLiveViewerItems(
                ShoppingLiveViewerComponentType.EXHIBITION, true
            )
        _exhibitionItems.value = response.convertToShoppingLiveViewerItems(
            ShoppingLiveViewerComponentType.EXHIBITION, false
        ) { onClickExhibition(it) }
    }

    /**
     * Live and replay viewers use requestLiveContents, while any other viewer type uses
     * requestShortClipContents; both take the viewer id. The coroutine runs in viewModelScope, so
     * it is cancelled when the ViewModel is cleared.
     */
    private fun requestContents() {
        val info = requestInfo ?: return
        viewModelScope.launch {
            runCatching {
                // The loading flag is set inside runCatching, just before the request, and both
                // outcome handlers clear it again.
                setIsViewLoadingVisible(true)
                val viewerId = info.viewerId
                if (info.isLive() || info.isReplay())
                    repositoryLazy.requestLiveContents(viewerId)
                else
                    repositoryLazy.requestShortClipContents(viewerId)
            }.onSuccess {
                onSuccessRequestContents(it)
            }.onFailure {
                onFailureRequestContents(it)
            }
        }
    }

    /**
     * afterAction runs after both success and failure, so a failed log call never blocks the
     * navigation it precedes. When afterAction is null the call only logs.
     */
    private fun requestRecommendLog(
        recommendLogRequest: ShoppingLiveViewerContentsRecommendLogRequest,
        afterAction: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            runCatching {
                groostarRepositoryLazy.requestRecommendLog(recommendLogRequest)
            }.onSuccess {
                ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestRecommendLog-API(성공) > recommendLogRequest:$recommendLogRequest > ${requestInfo?.viewerInfoString}")
                afterAction?.invoke()
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestRecommendLog-API(실패) > recommendLogRequest:$recommendLogRequest > message:${it.message} > ${requestInfo?.viewerInfoString}",
                    it)
                afterAction?.invoke()
            }
        }
    }

    /**
     * Returns true, meaning the press is consumed, only when isOffFeatureSound() is true; then it
     * sends the back ACE event and asks to close the drawer. Otherwise it returns false and does
     * nothing else.
     */
    fun onBackPressed(): Boolean {
        return if (isOffFeatureSound()) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_BACK,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_BACK,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_BACK
            )
            emitCloseDrawer()
            true
        } else
            false
    }

    /**
     * Sends the same back ACE event and close request as onBackPressed, but unconditionally.
     */
    fun onClickReturnToLive() {
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_LAYER_BACK,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LAYER_BACK,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LAYER_BACK
        )
        emitCloseDrawer()
    }

    /**
     * Clears the empty view and asks the list to scroll to the top so the next opening starts at
     * the first item. The contents flag and the item lists are left as they are.
     */
    fun onDrawerClosed() {
        setIsEmptyViewVisible(false)
        _scrollToTop.value = Unit
    }

    // Requests contents once when the drawer starts sliding; re-armed once it is fully closed.
    fun onDrawerSlide(slideOffset: Float) {
        // Trace: offsets 0.2, 0.6, 1.0 trigger one request at 0.2 only; a later 0 re-arms the
        // flag, and the next slide requests again. If the flag is set, even an offset of exactly 0
        // starts a request.
        if (isRequestContents) {
            requestContents()
            isRequestContents = false
        } else if (slideOffset == 0F)
            isRequestContents = true
    }

    fun onPageSelected(viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
        // Selecting the same viewer again is ignored, so no refresh is emitted. The request info
        // is replaced before the refresh event, so anything it triggers sees the new viewer.
        if (requestInfo?.viewerId == viewerRequestInfo.viewerId)
            return

        requestInfo = viewerRequestInfo
        // Starts no request itself; contents for the new viewer are fetched by a later
        // requestContents call, for example from onDrawerSlide.
        emitRefreshContents()
    }

    /**
     * False when no viewer has been selected yet.
     */
    fun isShortClip(): Boolean {
        return requestInfo?.isShortClip() == true
    }
}
