/*
 * Chooses which heads-up layers a live viewer page shows and hands them out one at a time through
 * a LiveData. Socket callbacks, live-info updates and extra API results all go through
 * showHeadsUpLayerIfNeed. That method drops layers while PiP is available or when the UI config
 * hides them, applies per-type live-status checks, and then enqueues. dequeueHeadsUpLayerIfNeeded
 * emits the head of the queue only when no layer is marked as showing; it parks itself as
 * actionAfterSwipeGuide when layers are not showable or the swipe guide is still pending. Notice
 * ids are deduplicated per channel in three sets, and the sets, the queue and the one-shot flags
 * are all reset when the page is deselected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementFragmentStartType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveReplyChatSocketResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoShareRebateResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerLiveNoticeType
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrTrue
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.UrlUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveHeadsUpProducer
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coroutines launched in viewModelScope run on the main dispatcher, which is where
 * updateShowHeadsUpLayer's LiveData value setter has to be called.
 */
internal class ShoppingLiveViewerLiveHeadsUpViewModel(
    override val dataStore: IShoppingLiveViewerLiveHeadsUpProducer,
) : ShoppingLiveViewerLiveBaseViewModel(), ShoppingLiveViewerSocketListener {
    companion object {
        internal val TAG = ShoppingLiveViewerLiveHeadsUpViewModel::class.java.simpleName

        /**
         * Delay in milliseconds before a watching-reward notice is pushed.
         */
        const val HEADS_UP_LAYER_NOTICE_SHOW_WATCHING_REWARD: Long = 5000
    }

    /**
     * Holds at most one deferred queue drain; a later deferral replaces the earlier one, but the
     * queued layers themselves remain.
     */
    private var actionAfterSwipeGuide: (() -> Unit)? = null
    /**
     * Layer most recently taken from the queue; it is read only for logging and is cleared on page
     * deselection.
     */
    private var lastHeadsUpLayer: ShoppingLiveHeadsUpLayer? = null
    /**
     * While true, the drain emits nothing, so at most one layer is on screen. The drain sets it
     * before emitting, and the view reports changes through updateCurrentHeadsUpLayerShowing.
     */
    private var isCurrentHeadsUpLayerShowing = false
    /**
     * Limits the Dolby layer to one offer per page selection.
     */
    private var isDolbyHeadsUpShown = false
    /**
     * Set when a blind-promotion layer is enqueued, and cleared whenever live info reports the
     * live as not blind, so a new blind period can show it again.
     */
    private var isPromotionBlindHeadsUpShown = false
    /**
     * Read and set by shouldSkipPromotionStart, which returns the old value, so its first call
     * after a reset yields false.
     */
    private var isPromotionStartHeadsUpShown = false

    /**
     * Because it is set with value, observers see only the latest layer; that is why the queue
     * feeds it one at a time.
     */
    private val mutableShowHeadsUpLayer = MutableLiveData<ShoppingLiveHeadsUpLayer>()
    val showHeadsUpLayer: LiveData<ShoppingLiveHeadsUpLayer> = mutableShowHeadsUpLayer

    /**
     * Previous product list, used to detect products that newly became out-of-stock-soon. It
     * starts empty, so the first live-info update never produces an OutOfStock layer.
     */
    private var lastProductList: List<ShoppingLiveProductResult> = mutableListOf()

    /**
     * Unbounded FIFO of layers waiting for the current one to close or for the swipe guide to
     * finish.
     */
    private val headsUpLayerQueue: Queue<ShoppingLiveHeadsUpLayer> = LinkedList()
    /**
     * Ids of notices already offered, one set per channel, so a notice arriving by both socket and
     * extra API is offered once. A null id is stored like any other, so after one null-id notice,
     * later null-id notices in the same channel are dropped.
     */
    private val exposedSingleUseLayerIdSet = HashSet<Long?>()
    private val exposedMaintenanceLayerIdSet = HashSet<Long?>()
    private val exposedPopUpLayerIdSet = HashSet<Long?>()

    /**
     * The daily data alert is offered at construction. The preference is set only by the layer's
     * showAction, so until that action runs, each new view model offers it again.
     */
    init {
        addDataUpdateListener()
        showDailyDataAlert()
    }

    private fun showDailyDataAlert() {
        if (!ShoppingLiveViewerPreferenceManager.isDailyDataAlertShown()) {
            showHeadsUpLayerIfNeed(
                ShoppingLiveHeadsUpLayer.DailyData(
                    showAction = { ShoppingLiveViewerPreferenceManager.setDailyDataAlertShown() },
                ),
            )
        }
    }


    override fun onUpdateSocketPromotionWinner(
        promotionResult: ShoppingLiveSessionIoPromotionWinnerDataResult,
    ) {
        viewModelScope.launch {
            handleSocketPromotionWinner(promotionResult)
        }
    }

    /**
     * Every reply chat is offered here; showHeadsUpLayerIfNeed keeps only replies to the current
     * user's own comment.
     */
    override fun onUpdateSocketReplyChat(replyChat: ShoppingLiveReplyChatSocketResult) {
        viewModelScope.launch {
            showHeadsUpLayerIfNeed(ShoppingLiveHeadsUpLayer.Chat(replyChat = replyChat))
        }
    }

    override fun onUpdateSocketRebateNotice(notice: ShoppingLiveSessionIoShareRebateResult) {
        viewModelScope.launch {
            showHeadsUpLayerIfNeed(ShoppingLiveHeadsUpLayer.RebateNotice(rebateResult = notice))
        }
    }

    /**
     * After 5000 ms the layer is set directly, bypassing the queue and the PiP and config filters.
     * If isOverlayPip is not true at that moment, the event is dropped.
     */
    override fun onUpdateShowWatchingRewardEvent(value: String) {
        viewModelScope.launch {
            delay(HEADS_UP_LAYER_NOTICE_SHOW_WATCHING_REWARD)
            if (isOverlayPip.value == true) {
                updateShowHeadsUpLayer(ShoppingLiveHeadsUpLayer.RewardNotice(message = value))
            }
        }
    }

    /**
     * The id is recorded before the layer is filtered. A notice rejected by showHeadsUpLayerIfNeed
     * (for example while PiP is available) is therefore not offered again until the page is
     * deselected.
     */
    override fun onUpdateSocketPopUpLayerNotice(id: Long?, notice: String?) {
        if (isSameNotice(id, exposedPopUpLayerIdSet)) return
        addExposedPopUpLayerId(id)
        viewModelScope.launch {
            showHeadsUpLayerIfNeed(
                ShoppingLiveHeadsUpLayer.Notice(
                    imageUrl = getLiveInfoResultLiveData().value?.profileUrl,
                    message = notice,
                ),
            )
        }
    }

    /**
     * Each live-info update re-checks out-of-stock transitions and offers PromotionBlind;
     * isPromotionBlindHeadsUpShown keeps the latter to once per blind period.
     */
    override fun onUpdateLiveInfoResult(
        value: ShoppingLiveViewerLiveInfoResult,
        isFirst: Boolean,
    ) {
        showOutOfStockHeadsUpLayerIfNeed(value)
        showHeadsUpLayerIfNeed(ShoppingLiveHeadsUpLayer.PromotionBlind())
    }

    /**
     * The flag is set even when showHeadsUpLayerIfNeed drops the layer, so a Dolby layer filtered
     * out by PiP is not retried on this page selection.
     */
    override fun onUpdateIsDolby(value: Boolean) {
        if (!value || isDolbyHeadsUpShown) return

        showHeadsUpLayerIfNeed(ShoppingLiveHeadsUpLayer.DolbyVision())
        isDolbyHeadsUpShown = true
    }

    /**
     * Leaving the page discards pending layers and forgets exposed ids, so notices re-delivered
     * after returning are shown again.
     */
    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        if (!value) {
            exposedMaintenanceLayerIdSet.clear()
            exposedSingleUseLayerIdSet.clear()
            exposedPopUpLayerIdSet.clear()
            headsUpLayerQueue.clear()

            isCurrentHeadsUpLayerShowing = false
            lastHeadsUpLayer = null
            isDolbyHeadsUpShown = false
            isPromotionBlindHeadsUpShown = false
            isPromotionStartHeadsUpShown = false
        }
    }

    /**
     * When the guide hides, the parked drain runs once and emits at most one layer. It does not
     * re-check isHeadsUpLayerShowable or the guide preference.
     */
    override fun onUpdateIsSwipeGuideVisible(value: Boolean) {
        if (!value) {
            actionAfterSwipeGuide?.invoke()
            actionAfterSwipeGuide = null
        }
    }

    override fun onUpdateSocketPromotion(promotion: ShoppingLivePromotionDataResult?) {
        viewModelScope.launch {
            handleSocketPromotion(promotion)
        }
    }

    /**
     * Same dedupe-then-offer order as the pop-up notice path, using the single-use id set.
     */
    override fun onUpdateSocketSingleUseLayerNotice(id: Long?, notice: String?) {
        if (isSameNotice(id, exposedSingleUseLayerIdSet)) return
        addExposedSingleUseLayerId(id)

        viewModelScope.launch {
            showHeadsUpLayerIfNeed(
                ShoppingLiveHeadsUpLayer.Notice(
                    message = notice,
                    imageUrl = getLiveInfoResultLiveData().value?.profileUrl,
                ),
            )
        }
    }

    /** A promotion's start is announced once per page selection; its later progress updates are not. */
    internal fun shouldSkipPromotionStart(): Boolean =
        isPromotionStartHeadsUpShown.also { isPromotionStartHeadsUpShown = true }

    /**
     * Sends the analytics event and then routes the link through the agreement check;
     * onClickPromotionStart does the same with a different event.
     */
    fun onClickPromotionIsNotWinner(
        headsUpLayer: ShoppingLiveHeadsUpLayer.PromotionIsNotWinner,
    ) {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_WIN_NCK_NOTI)
        checkAgreement(headsUpLayer.link)
    }

    fun onClickPromotionStart(
        headsUpLayer: ShoppingLiveHeadsUpLayer.PromotionStart,
    ) {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_NEW_EVENT_NOTI)
        checkAgreement(headsUpLayer.link)
    }

    override fun onUpdateLiveExtraResult(
        value: ShoppingLiveExtraResult,
        requestParams: ShoppingLiveExtraRequestParams,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?,
    ) {
        // Notices are taken from DEFAULT results only while PiP is unavailable and a modal is
        // open, and from POLLING results only in polling mode. Any other request type is ignored.
        val isShowing = when (requestParams.type) {
            ShoppingLiveExtraRequestParamsType.DEFAULT -> {
                !isPipAvailable() && isModalOpened()
            }

            ShoppingLiveExtraRequestParamsType.POLLING -> {
                isPollingMode
            }

            else -> {
                false
            }
        }
        if (!isShowing) return
        // Single-use, maintenance and pop-up notices are offered in this order, so that is their
        // order in the queue when several arrive together.
        value.recentNotice?.let { noticeMap ->
            updateSingleUseLayerNoticeFromExtraAPI(
                noticeMap,
                isPollingMode,
                pollingModeStartTime,
            )
            updateHeadsUpLayerMaintenanceFromExtraAPI(noticeMap)
            updatePopUpLayerNoticeFromExtraAPI(noticeMap)
        }
    }

    /**
     * The field is set synchronously so that a drain running right after sees the new value; the
     * notification is launched separately.
     */
    fun updateCurrentHeadsUpLayerShowing(isCurrentHeadsUpLayerShowing: Boolean) {
        this.isCurrentHeadsUpLayerShowing = isCurrentHeadsUpLayerShowing
        viewModelScope.launch {
            notifyCurrentHeadsUpLayerShowing(isCurrentHeadsUpLayerShowing)
        }
    }

    /**
     * Maintenance notices carry their id into the layer, unlike pop-up and single-use notices,
     * which keep only the message and a profile image.
     */
    override fun onUpdateSocketMaintenanceLayerNotice(id: Long?, notice: String?) {
        if (isSameNotice(id, exposedMaintenanceLayerIdSet)) return
        addExposedMaintenanceLayerId(id)

        viewModelScope.launch {
            showHeadsUpLayerIfNeed(ShoppingLiveHeadsUpLayer.MaintenanceNotice(id, notice))
        }
    }

    /**
     * The notice map is keyed by the enum constant's name; a missing key means no maintenance
     * notice in this result.
     */
    private fun updateHeadsUpLayerMaintenanceFromExtraAPI(response: Map<String, ShoppingLiveViewerSessionIoNoticeResult>) {
        val noticeResultTypeName = ShoppingLiveViewerLiveNoticeType.MAINTENANCE
        val noticeResult = response[noticeResultTypeName.name] ?: return
        if (isSameNotice(noticeResult.id, exposedMaintenanceLayerIdSet)) return
        addExposedMaintenanceLayerId(noticeResult.id)
        showHeadsUpLayerIfNeed(
            ShoppingLiveHeadsUpLayer.MaintenanceNotice(
                id = response[noticeResultTypeName.name]?.id,
                message = response[noticeResultTypeName.name]?.message,
            ),
        )
    }

    private fun updatePopUpLayerNoticeFromExtraAPI(response: Map<String, ShoppingLiveViewerSessionIoNoticeResult>) {
        val noticeResultTypeName = ShoppingLiveViewerLiveNoticeType.LAYER
        val noticeResult = response[noticeResultTypeName.name] ?: return
        if (isSameNotice(noticeResult.id, exposedPopUpLayerIdSet)) return
        addExposedPopUpLayerId(noticeResult.id)
        showHeadsUpLayerIfNeed(
            ShoppingLiveHeadsUpLayer.Notice(
                message = noticeResult.message,
                imageUrl = getLiveInfoResultLiveData().value?.profileUrl,
            ),
        )
    }

    /**
     * Single-use notices from the extra API are considered only in polling mode with a known start
     * time. Notices judged past relative to that start, or whose check yields null, are skipped.
     */
    private fun updateSingleUseLayerNoticeFromExtraAPI(
        response: Map<String, ShoppingLiveViewerSessionIoNoticeResult>,
        shouldCheckIsPastNotice: Boolean,
        pollingModeStartTime: Long?,
    ) {
        if (shouldCheckIsPastNotice && pollingModeStartTime != null) {
            val noticeResultTypeName = ShoppingLiveViewerLiveNoticeType.SINGLE_USE
            val noticeResult = response[noticeResultTypeName.name] ?: return
            if (noticeResult.isPastNoticeOnPollingMode(pollingModeStartTime).isNullOrTrue()) return
            if (isSameNotice(noticeResult.id, exposedSingleUseLayerIdSet)) return
            addExposedSingleUseLayerId(noticeResult.id)
            showHeadsUpLayerIfNeed(
                ShoppingLiveHeadsUpLayer.Notice(
                    message = noticeResult.message,
                    imageUrl = getLiveInfoResultLiveData().value?.profileUrl,
                ),
            )
        }
    }

    /**
     * Plain membership test; a null id matches a previously stored null.
     */
    private fun isSameNotice(id: Long?, exposedIdSet: HashSet<Long?>): Boolean {
        return exposedIdSet.contains(id)
    }

    private fun updateShowHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer) {
        mutableShowHeadsUpLayer.value = layer
    }

    private fun addExposedMaintenanceLayerId(id: Long?) {
        exposedMaintenanceLayerIdSet.add(id)
    }

    private fun addExposedPopUpLayerId(id: Long?) {
        exposedPopUpLayerIdSet.add(id)
    }

    private fun addExposedSingleUseLayerId(id: Long?) {
        exposedSingleUseLayerIdSet.add(id)
    }

    /**
     * Gives agreementHelper two actions. linkedAction opens the link with no header unless chat
     * input is active. linkedActionAfterAgreement opens it after a 500 ms delay without that
     * check.
     */
    private fun checkAgreement(headsUpLayerLink: String) {
        agreementHelper.checkAgreement(
            startType = ShoppingLiveViewerAgreementFragmentStartType.PROMOTION,
            linkedAction = {
                onClickHeadsUpLayerLinkIfNotWriteChatMode(
                    headsUpLayerLink,
                    ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
                )
            },
            linkedActionAfterAgreement = { onClickHeadsUpLayerWithClosedDelay(headsUpLayerLink) },
            tag = TAG,
        )
    }

    /**
     * A null isWriteChatMode value counts as not writing, so the link opens.
     */
    private fun onClickHeadsUpLayerLinkIfNotWriteChatMode(
        url: String?,
        type: ShoppingLiveViewerModalWebViewHeaderType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
    ) {
        if (dataStore.isWriteChatMode.value == true) return
        onClickHeadsUpLayerLink(url, type)
    }

    /**
     * Waits 500 ms, then opens the link through the same path as a direct click.
     */
    private fun onClickHeadsUpLayerWithClosedDelay(url: String) {
        viewModelScope.launch {
            delay(500)
            onClickHeadsUpLayerLink(url, ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType())
        }
    }

    /**
     * Public entry for heads-up link taps, also reached from the promotion click paths.
     */
    fun onClickHeadsUpLayerLink(
        url: String?,
        type: ShoppingLiveViewerModalWebViewHeaderType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
    ) {
        // A null or empty URL is logged and ignored.
        if (url.isNullOrEmpty()) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > liveId=${viewerRequestInfo.liveId} > onClickHeadsUpLayerLink() url isNullOrEmpty",
            )
            return
        }
        // Adds the https scheme via addHttpsProtocolIfNotSolution, then validates it; if
        // validation yields null, nothing opens.
        val httpsUrl = ShoppingLiveViewerUrl.addHttpsProtocolIfNotSolution(url)
        val validUrl = UrlUtils.getValidUrl(httpsUrl)
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onClickHeadsUpLayerLink() : liveId=${viewerRequestInfo.liveId}, " +
                    "url=$httpsUrl, " +
                    "validUrl=$validUrl",
        )
        if (validUrl == null) return

        // The modal opens after 200 ms, expanded when the page is selected and half-height
        // otherwise.
        viewModelScope.launch {
            delay(200)
            updateShowModalWebView(
                value = ShoppingLiveViewerModalWebViewRequestInfo(
                    type = if (isPageSelected()) {
                        ShoppingLiveViewerModalWebViewType.ExpandedViewType
                    } else {
                        ShoppingLiveViewerModalWebViewType.HalfViewType
                    },
                    headerType = type,
                    url = validUrl,
                ),
            )
        }
    }

    /**
     * Each call emits at most one layer, taken only when nothing is marked as showing and the
     * queue is non-empty.
     */
    internal fun dequeueHeadsUpLayerIfNeeded() {
        val showNextLayerAction = {
            val isShowNextHeadsUpLayerAvailable =
                !isCurrentHeadsUpLayerShowing && headsUpLayerQueue.size > 0
            if (isShowNextHeadsUpLayerAvailable) {
                // peek reads the head for logging and for lastHeadsUpLayer; poll below removes
                // that same element.
                val showNextLayer = headsUpLayerQueue.peek()
                // Marks a layer as showing before emitting, so a drain triggered while the
                // emission is handled finds the gate closed.
                updateCurrentHeadsUpLayerShowing(true)
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "ShoppingLiveViewerLiveHeadsUpViewModel > dequeueHeadsUpLayerIfNeeded > " +
                            "liveId=${viewerRequestInfo.liveId}, " +
                            "headsUpLayer=${showNextLayer?.javaClass?.simpleName}, " +
                            "isShowNextHeadsUpLayerAvailable=$isShowNextHeadsUpLayerAvailable, " +
                            "exposedSingleUseLayerIdSet = $exposedSingleUseLayerIdSet, " +
                            "exposedMaintenanceLayerIdSet = $exposedMaintenanceLayerIdSet, " +
                            "exposedPopUpLayerIdSet = $exposedPopUpLayerIdSet",
                )
                lastHeadsUpLayer = showNextLayer
                headsUpLayerQueue.poll()?.let { layer ->
                    updateShowHeadsUpLayer(layer)
                }
            }
        }
        // When layers are not yet showable, only the latest deferred action is kept, but every
        // queued layer stays in the queue, so nothing is lost and they are drained once the guide
        // closes. As the tool tips do, they wait for a guide not yet seen on a viewer that swipes
        // (or whose configuration is not yet known: the first page's layers queued as it is made).
        val requiresSwipeGuide = !ShoppingLiveViewerPreferenceManager.isSwipeGuideShown() &&
                (ShoppingLiveViewerSdkConfigsManager.getInitConfigurationResult() == null || ShoppingLiveViewerSdkUiConfigsManager.isSwipeEnable(viewerRequestInfo.isShortClip()))
        // Example: the guide has not been shown and swiping is enabled for this content, so
        // requiresSwipeGuide is true and the drain is parked instead of run.
        if (ShoppingLiveViewerPreferenceManager.isHeadsUpLayerShowable() && !requiresSwipeGuide) {
            showNextLayerAction.invoke()
            return
        }
        // Deferred until the swipe guide is dismissed
        actionAfterSwipeGuide = showNextLayerAction

    }

    /**
     * Every accepted layer goes through here: it is appended, then a single drain attempt follows.
     */
    private fun enqueueHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ShoppingLiveViewerLiveHeadsUpViewModel > enqueueHeadsUpLayer > " +
                    "liveId=${viewerRequestInfo.liveId}, " +
                    "headsUpLayer=${layer.javaClass.simpleName}, " +
                    "lastHeadsUpLayer=${lastHeadsUpLayer?.javaClass?.simpleName}, " +
                    "exposedSingleUseLayerIdSet = $exposedSingleUseLayerIdSet, " +
                    "exposedMaintenanceLayerIdSet = $exposedMaintenanceLayerIdSet, " +
                    "exposedPopUpLayerIdSet = $exposedPopUpLayerIdSet",
        )
        // offer on a LinkedList always succeeds.
        headsUpLayerQueue.offer(layer)
        dequeueHeadsUpLayerIfNeeded()
    }

    /**
     * Layers dropped by these checks are never queued or retried later, apart from the re-offer
     * paths of live info and notices.
     */
    internal fun showHeadsUpLayerIfNeed(layer: ShoppingLiveHeadsUpLayer) {
        if (isPipAvailable()) return
        if (ShoppingLiveViewerSdkUiConfigsManager.isHideHeadsUpLayer(layer)) return

        when (layer) {
            is ShoppingLiveHeadsUpLayer.PromotionBlind -> {
                // When live info is missing, these checks pass and the decision falls to the
                // promotion data. The layer needs a blind live with an active promotion, and shows
                // once per blind period.
                if (liveInfoResultValue?.status?.isPromotionBlindHeadsUpVisible == false) return
                if (liveInfoResultValue?.isLiveBlind == false) {
                    isPromotionBlindHeadsUpShown = false
                    return
                }
                val currentPromotion = dataStore.promotionData.value
                if (currentPromotion?.hasPromotion().isNullOrFalse()) return
                if (isPromotionBlindHeadsUpShown) return
                isPromotionBlindHeadsUpShown = true
            }
            is ShoppingLiveHeadsUpLayer.PromotionIsNotWinner -> {
                // Unlike most checks here, a null status drops the layer, because isNullOrFalse
                // treats null as false.
                if (getLiveStatus()?.isPromotionIsNotWinnerHeadsUpLayerVisible.isNullOrFalse()) return
            }

            is ShoppingLiveHeadsUpLayer.PromotionStart -> {
                // Promotion start is shown only while the live is on air; a missing status drops
                // it.
                if (getLiveStatus()?.isLiveOnAir().isNullOrFalse()) return
            }
            is ShoppingLiveHeadsUpLayer.OutOfStock -> {
                // Only an explicit false hides this layer; a null status lets it through.
                if (getLiveStatus()?.isOutOfStockSoonVisible == false) return
            }
            is ShoppingLiveHeadsUpLayer.Chat -> {
                // Only a reply to the current user's own comment is shown: both ids must be
                // present and equal.
                val userId = userResult.value?.userId
                if (getLiveStatus()?.isReplyChatVisible == false) return
                if (userId.isNullOrBlank()) return
                if (layer.replyChat.commentIdNo.isNullOrEmpty()) return
                if (userId != layer.replyChat.commentIdNo) return
            }
            is ShoppingLiveHeadsUpLayer.Notice -> {
                // The shown-event fires when the notice is accepted, even if it then waits in the
                // queue.
                if (getLiveStatus()?.isNoticeHeadsUpLayerVisible == false) return
                dataStore.updateNoticeHeadsUpShownEvent()
            }
            else -> {}
        }
        enqueueHeadsUpLayer(layer)
    }

    private fun showOutOfStockHeadsUpLayerIfNeed(liveInfoResult: ShoppingLiveViewerLiveInfoResult) {
        val shoppingProducts = liveInfoResult.shoppingProducts ?: mutableListOf()
        val liveStatus: ShoppingLiveStatus? = liveInfoResult.status
        val isBlind = liveInfoResult.isLiveBlind

        // The old list is copied before it is replaced. lastProductList is updated even when a
        // check below returns early, so the next comparison always uses the latest list.
        val copyLastProductList: List<ShoppingLiveProductResult?> =
            lastProductList.map { it.copy() }
        lastProductList = shoppingProducts

        if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) return
        if ((liveStatus?.isOutOfStockSoonVisible == false) ||
            (isBlind == true)
        ) {
            return
        }
        // With no earlier snapshot, there is nothing to compare against.
        if (copyLastProductList.isEmpty()) return

        // Example: previous list has key A with isOutOfStockSoon false and the new list has A
        // true, so A's previous entry is collected. Key B, which was already true or absent
        // before, adds nothing.
        val outOfStockSoonProducts: MutableList<ShoppingLiveProductResult?> = mutableListOf()
        val currentOutOfStockSoonProducts = shoppingProducts.filter { it.isOutOfStockSoon == true }
        currentOutOfStockSoonProducts.forEach { currentProduct ->
            outOfStockSoonProducts.addAll(
                copyLastProductList.filter { it?.isOutOfStockSoon == false && it?.key == currentProduct.key },
            )
        }
        // One layer per update, even when several products flip. Its name and image come from the
        // earlier snapshot.
        outOfStockSoonProducts.firstOrNull()?.let {
            showHeadsUpLayerIfNeed(
                ShoppingLiveHeadsUpLayer.OutOfStock(
                    productName = it.name,
                    imageUrl = it.image,
                ),
            )
        }
    }
}
