/*
 * Drives the group-broadcast banner of a live viewer page: it requests group info and group counts
 * from liveRepository, takes socket pushes, and exposes a display model and a visibility flag as
 * LiveData. The private holders for info result, like count and view count feed the
 * _groupLiveDisplayInfo mediator, whose output joins dataStore's toggle, live status, chat-write
 * mode and isLandscape in the _isGroupLiveVisible mediator. Two finished flags plus
 * liveApiFinished feed dataStore.isGroupLiveApiFinished. The first live info result starts both
 * requests, while later polling and socket callbacks refresh counts and may switch the viewer to
 * the group's next broadcast. Deselecting the page clears most of this state so the next selection
 * starts again.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveCountResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isGreaterThan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.view.ShoppingLiveLikeLottieEvent
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerGroupLiveProducer
import kotlinx.coroutines.launch

/**
 * View model for one viewer page that also listens to the socket, so group counts and
 * next-broadcast ids arrive both from polled APIs and from socket pushes and go through the same
 * update methods.
 */
internal class ShoppingLiveViewerGroupLiveViewModel(
    override val dataStore: IShoppingLiveViewerGroupLiveProducer
) : ShoppingLiveViewerLiveBaseViewModel(), ShoppingLiveViewerSocketListener {

    /**
     * Taken from the first group info response and read by shouldHideGroupLive; it stays null
     * until that response arrives and is set back to null when the page is deselected, so the next
     * first request reads it again.
     */
    private var liveSolutionAvailable: Boolean? = null

    /**
     * Read from viewerRequestInfo on each access rather than stored, so it always matches the
     * request the page currently holds.
     */
    private val liveId: Long
        get() = viewerRequestInfo.liveId

    // 그룹 방송 좋아요
    private val groupLiveLikeCount = MutableLiveData<Long>()

    // 그룹 방송 참여자수
    private val groupLiveViewCount = MutableLiveData<Long>()

    // 그룹 방송 정보 api 결과
    private val groupLiveInfoResult = MutableLiveData<ShoppingLiveViewerGroupLiveInfoResult>()

    // 그룹 방송 정보 api 완료 여부
    private val isGroupLiveInfoApiFinished = MutableLiveData<Boolean>()

    // 그룹 방송 카운트 api 완료 여부
    private val isGroupLiveCountApiFinished = MutableLiveData<Boolean>()

    /**
     * Set only through updateGroupLiveDisplayInfo, from the three source callbacks or the page
     * reset; it is also a source of _isGroupLiveVisible, so any change here recomputes visibility.
     */
    private val _groupLiveDisplayInfo = MediatorLiveData<ShoppingLiveViewerGroupLiveDisplayInfo?>()

    // 그룹 방송 데이터 정보
    val groupLiveDisplayInfo: LiveData<ShoppingLiveViewerGroupLiveDisplayInfo?> =
        _groupLiveDisplayInfo.distinctUntilChanged()

    /**
     * Recomputed whenever any of its five sources emits; the public view passes on only changed
     * values, so repeated equal results do not reach observers.
     */
    private val _isGroupLiveVisible = MediatorLiveData<Boolean>()

    // 그룹 방송 노출 여부
    val isGroupLiveVisible: LiveData<Boolean> = _isGroupLiveVisible.distinctUntilChanged()

    /**
     * This block comes after all property initializers, so the LiveData objects it wires with
     * addSource already exist; placed above them, those references would still be null during
     * construction.
     */
    init {
        addDataUpdateListener()
        initGroupLiveDisplayInfo()
        initIsGroupLiveVisible()
        initGroupLiveApiFinished()
    }

    /**
     * The helpers take the view model explicitly and ignore the value the source emitted,
     * recomputing from the current value of every input, so it does not matter which source fired.
     */
    companion object {
        private val TAG: String = ShoppingLiveViewerGroupLiveViewModel::class.java.simpleName

        /**
         * True only when the base live API and both group APIs have reported finished; a skipped
         * request still marks its flag finished, so one absent group id cannot hold the combined
         * flag at false.
         */
        private fun isGroupLiveApisFinished(model: ShoppingLiveViewerGroupLiveViewModel): Boolean {
            return model.isLiveApiFinished() &&
                model.isGroupLiveInfoApiFinished.value == true &&
                model.isGroupLiveCountApiFinished.value == true
        }

        private fun onLiveVisibilityChanged(model: ShoppingLiveViewerGroupLiveViewModel, b: Boolean?) {
            model.dataStore.updateIsGroupLiveApiFinished(isGroupLiveApisFinished(model))
        }

        private fun onInfoApiFinishedChanged(model: ShoppingLiveViewerGroupLiveViewModel, b: Boolean?) {
            model.dataStore.updateIsGroupLiveApiFinished(isGroupLiveApisFinished(model))
        }

        private fun onCountApiFinishedChanged(model: ShoppingLiveViewerGroupLiveViewModel, b: Boolean?) {
            model.dataStore.updateIsGroupLiveApiFinished(isGroupLiveApisFinished(model))
        }

        /**
         * Yields null while the group should be hidden or until info result, view count and like
         * count all hold a value; for example, with an info result but no count response yet the
         * banner model stays null, and null title or link become empty strings.
         */
        private fun buildGroupLiveDisplayInfo(model: ShoppingLiveViewerGroupLiveViewModel): ShoppingLiveViewerGroupLiveDisplayInfo? {
            if (model.shouldHideGroupLive()) return null

            val groupLiveInfoResult = model.groupLiveInfoResult.value
            val groupLiveViewCount = model.groupLiveViewCount.value
            val groupLiveLikeCount = model.groupLiveLikeCount.value

            return if (groupLiveInfoResult != null &&
                groupLiveViewCount != null &&
                groupLiveLikeCount != null
            ) {
                ShoppingLiveViewerGroupLiveDisplayInfo(
                    groupLiveInfoResult.title.orEmpty(),
                    groupLiveInfoResult.linkUrl.orEmpty(),
                    groupLiveLikeCount,
                    groupLiveViewCount
                )
            } else {
                null
            }
        }

        private fun onGroupLiveInfoResultChanged(model: ShoppingLiveViewerGroupLiveViewModel, result: ShoppingLiveViewerGroupLiveInfoResult?) {
            model.updateGroupLiveDisplayInfo(buildGroupLiveDisplayInfo(model))
        }

        private fun onGroupViewCountChanged(model: ShoppingLiveViewerGroupLiveViewModel, viewCount: Long?) {
            model.updateGroupLiveDisplayInfo(buildGroupLiveDisplayInfo(model))
        }

        private fun onGroupLikeCountChanged(model: ShoppingLiveViewerGroupLiveViewModel, likeCount: Long?) {
            model.updateGroupLiveDisplayInfo(buildGroupLiveDisplayInfo(model))
        }

        /**
         * Visible only if isToggled passes isNullOrFalse, the live status exists and allows group
         * live, chat-write mode passes isNullOrFalse, a display model exists and the screen is not
         * landscape; for example, turning to landscape flips the result to false with no other
         * change.
         */
        private fun computeGroupLiveVisible(model: ShoppingLiveViewerGroupLiveViewModel): Boolean {
            val liveVisible = model.dataStore.isToggled.value.isNullOrFalse()
            val liveStatus = model.dataStore.liveStatus.value
            return liveVisible &&
                liveStatus != null &&
                liveStatus.isGroupLiveVisible &&
                model.dataStore.isWriteChatMode.value.isNullOrFalse() &&
                model._groupLiveDisplayInfo.value != null &&
                !model.isLandscape()
        }

        private fun onGroupLiveEnabledChanged(model: ShoppingLiveViewerGroupLiveViewModel, enabled: Boolean?) {
            model.updateIsGroupLiveVisible(computeGroupLiveVisible(model))
        }

        private fun onLiveStatusChanged(model: ShoppingLiveViewerGroupLiveViewModel, status: ShoppingLiveStatus?) {
            model.updateIsGroupLiveVisible(computeGroupLiveVisible(model))
        }

        private fun onUserVisibilityChanged(model: ShoppingLiveViewerGroupLiveViewModel, visible: Boolean?) {
            model.updateIsGroupLiveVisible(computeGroupLiveVisible(model))
        }

        private fun onDisplayInfoChanged(model: ShoppingLiveViewerGroupLiveViewModel, displayInfo: ShoppingLiveViewerGroupLiveDisplayInfo?) {
            model.updateIsGroupLiveVisible(computeGroupLiveVisible(model))
        }

        private fun onGroupLiveAvailabilityChanged(model: ShoppingLiveViewerGroupLiveViewModel, available: Boolean?) {
            model.updateIsGroupLiveVisible(computeGroupLiveVisible(model))
        }
    }

    private fun initGroupLiveDisplayInfo() {
        _groupLiveDisplayInfo.addSource(groupLiveInfoResult) { onGroupLiveInfoResultChanged(this, it) }
        _groupLiveDisplayInfo.addSource(groupLiveViewCount) { onGroupViewCountChanged(this, it) }
        _groupLiveDisplayInfo.addSource(groupLiveLikeCount) { onGroupLikeCountChanged(this, it) }
    }

    private fun initIsGroupLiveVisible() {
        _isGroupLiveVisible.addSource(dataStore.isToggled) { onGroupLiveEnabledChanged(this, it) }
        _isGroupLiveVisible.addSource(dataStore.liveStatus) { onLiveStatusChanged(this, it) }
        _isGroupLiveVisible.addSource(dataStore.isWriteChatMode) { onUserVisibilityChanged(this, it) }
        _isGroupLiveVisible.addSource(_groupLiveDisplayInfo) { onDisplayInfoChanged(this, it) }
        _isGroupLiveVisible.addSource(isLandscape) { onGroupLiveAvailabilityChanged(this, it) }
    }

    private fun initGroupLiveApiFinished() {
        // The combined flag is only wired when dataStore exposes it as a MediatorLiveData;
        // otherwise no sources are added and the flag is never updated from here.
        val mediator = dataStore.isGroupLiveApiFinished as? MediatorLiveData<Boolean> ?: return
        mediator.addSource(liveApiFinished) { onLiveVisibilityChanged(this, it) }
        mediator.addSource(isGroupLiveInfoApiFinished) { onInfoApiFinishedChanged(this, it) }
        mediator.addSource(isGroupLiveCountApiFinished) { onCountApiFinishedChanged(this, it) }
    }

    /**
     * Marks the info API finished before anything else, so the combined finished flag can advance
     * even when the result itself is not stored below.
     */
    private fun handleGroupLiveInfo(
        result: ShoppingLiveViewerGroupLiveInfoResult,
        liveInfoResult: ShoppingLiveViewerLiveInfoResult,
        isFirstRequest: Boolean,
        groupId: Long
    ) {
        updateIsGroupLiveInfoApiFinished(true)
        // The first response sets liveSolutionAvailable, which later calls to shouldHideGroupLive
        // depend on; polled responses instead check whether the group has moved on to another
        // broadcast.
        if (isFirstRequest) {
            liveSolutionAvailable = result.liveSolutionAvailable
        } else {
            checkGroupNextBroadcastId(result.nextBroadcastId, "api")
        }

        // The result is stored only while the current live info still matches groupId by
        // isSameGroupLiveId, so a response arriving after the page moved to another group is not
        // shown.
        if (liveInfoResultValue?.isSameGroupLiveId(groupId) == true) {
            updateGroupLiveInfoResult(result)
        }
    }

    /**
     * Shared by the polled info path and the socket path; the from label only goes into the log
     * line.
     */
    private fun checkGroupNextBroadcastId(nextBroadcastId: Long?, from: String) {
        if (shouldHideGroupLive()) return

        val isShowTimeMachineFinishView = dataStore.isLiveTimeMachineFinishViewVisible.value == true
        val isLiveTimeMachineFinishViewShown = dataStore.isLiveTimeMachineFinishViewVisible.value == true
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > checkGroupNextBroadcastId() > liveId:$liveId > from:$from > nextBroadcastId:$nextBroadcastId isShowTimeMachineFinishView:$isShowTimeMachineFinishView > isLiveTimeMachineFinishViewShown:$isLiveTimeMachineFinishViewShown")
        // The id is stored in dataStore before the move check, so a null or unchanged id is still
        // recorded.
        dataStore.updateNextBroadcastId(nextBroadcastId)

        // 다음 방송이 현재 방송과 다르면 해당 방송으로 이동
        if (nextBroadcastId != null &&
            nextBroadcastId != liveId &&
            !isShowTimeMachineFinishView &&
            !isLiveTimeMachineFinishViewShown
        ) {
            updateChangeViewer(ShoppingLiveViewerRequestInfo(viewerRequestInfo.getLiveEndUrlAppendExistQuery(nextBroadcastId)))
        }
    }

    /**
     * Marks the count API finished and returns without a request when there is no live info or
     * group id, the live status does not allow group live, or the group is hidden, so waiting on
     * the combined flag never stalls.
     */
    private fun requestGroupLiveCountIfNeeded(liveInfoResult: ShoppingLiveViewerLiveInfoResult?) {
        val groupId = liveInfoResult?.broadcastGroupId
        if (liveInfoResult == null || groupId == null || dataStore.liveStatus.value?.isGroupLiveVisible.isNullOrFalse() || shouldHideGroupLive()) {
            updateIsGroupLiveCountApiFinished(true)
            return
        }

        requestApi(
            {
                liveRepository.requestGroupLiveCount(groupId)
            },
            { response ->
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast-group/{id}/counts - ${TAG} > requestGroupLiveCount() : \n(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}, groupId=${groupId} \n(2) 응답데이터 : response=$response")
                updateIsGroupLiveCountApiFinished(true)
                // Counts are applied only while the current live info still matches groupId, so
                // counts for a group the page has since left are dropped; the finished flag is set
                // either way.
                if (liveInfoResultValue?.isSameGroupLiveId(groupId) == true) {
                    updateGroupLiveLikeCount(response.groupLikeCount)
                    updateGroupLiveViewCount(response.groupViewerCount)
                }
            },
            { error ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast-group/{id}/counts - ${TAG} > requestGroupLiveCount() : \n(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}, groupId=${groupId} \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}", error.throwable)
                // A failed request still counts as finished, so the combined flag depends on
                // completion, not success.
                updateIsGroupLiveCountApiFinished(true)
            }
        )
    }

    /**
     * Unlike the count request this skips the live status check, so group info is requested
     * whenever a group id exists and the group is not hidden.
     */
    private fun requestGroupLiveInfoIfNeeded(
        liveInfoResult: ShoppingLiveViewerLiveInfoResult?,
        isFirstRequest: Boolean
    ) {
        val groupId = liveInfoResult?.broadcastGroupId
        if (liveInfoResult == null || groupId == null || shouldHideGroupLive()) {
            updateIsGroupLiveInfoApiFinished(true)
            return
        }

        requestApi(
            {
                liveRepository.requestGroupLiveInfo(groupId, liveId)
            },
            { response ->
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast-group/{id} - ${TAG} > requestGroupLiveInfo() : \n(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}, groupId=${groupId}, isFirstRequest=$isFirstRequest \n(2) 응답데이터 : response=$response")
                // isFirstRequest passes through so the first response records
                // liveSolutionAvailable and later polled ones check the next broadcast id.
                handleGroupLiveInfo(response, liveInfoResult, isFirstRequest, groupId)
            },
            { error ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast-group/{id} - ${TAG} > requestGroupLiveInfo() : \n(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}, groupId=${groupId}, isFirstRequest=$isFirstRequest  \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}", error.throwable)
                updateIsGroupLiveInfoApiFinished(true)
            }
        )
    }

    /**
     * An ad-network service type always hides the group; otherwise it is hidden only in the
     * external viewer, and the safe call makes a null liveSolutionAvailable give null, which is
     * not true, so before the first info response arrives an external viewer still shows the
     * group.
     */
    private fun shouldHideGroupLive(): Boolean {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork()) {
            return true
        }

        return ShoppingLiveViewerSdkConfigsManager.isExternalViewer() &&
            liveSolutionAvailable?.isNullOrFalse() == true
    }

    private fun updateGroupLiveDisplayInfo(groupLiveDisplayInfo: ShoppingLiveViewerGroupLiveDisplayInfo?) {
        _groupLiveDisplayInfo.value = groupLiveDisplayInfo
    }

    private fun updateIsGroupLiveVisible(isVisible: Boolean) {
        _isGroupLiveVisible.value = isVisible
    }

    private fun updateGroupLiveInfoResult(result: ShoppingLiveViewerGroupLiveInfoResult?) {
        groupLiveInfoResult.value = result
    }

    /**
     * A null count is ignored and only a count that isGreaterThan the current value is applied;
     * for example, with 120 stored a push of 118 changes nothing, while 121 first sends the like
     * animation event and then stores 121.
     */
    private fun updateGroupLiveLikeCount(count: Long?) {
        count?.let {
            if (it.isGreaterThan(groupLiveLikeCount.value)) {
                EventBus.send(ShoppingLiveLikeLottieEvent())
                groupLiveLikeCount.value = it
            }
        }
    }

    /**
     * Same increase-only rule as the like count, without an animation event.
     */
    private fun updateGroupLiveViewCount(count: Long?) {
        count?.let {
            if (it.isGreaterThan(groupLiveViewCount.value)) {
                groupLiveViewCount.value = it
            }
        }
    }

    private fun updateIsGroupLiveCountApiFinished(isFinished: Boolean) {
        isGroupLiveCountApiFinished.value = isFinished
    }

    private fun updateIsGroupLiveInfoApiFinished(isFinished: Boolean) {
        isGroupLiveInfoApiFinished.value = isFinished
    }

    /**
     * Runs in viewModelScope so the setValue calls in the request paths happen on the main thread;
     * the live info is read at that moment, and polling types other than the two group ones are
     * ignored.
     */
    override fun callBackAtPollingTime(pollingType: PollingType) {
        viewModelScope.launch {
            val result = liveInfoResult.value
            when (pollingType) {
                PollingType.LIVE_GROUP_COUNT -> requestGroupLiveCountIfNeeded(result)
                // false marks this as a repeat request, so its response checks the next broadcast
                // id instead of setting liveSolutionAvailable.
                PollingType.LIVE_GROUP_INFO -> requestGroupLiveInfoIfNeeded(result, false)
                else -> {}
            }
        }
    }

    /**
     * A blank link, such as a null linkUrl that buildGroupLiveDisplayInfo turned into an empty
     * string, makes a click do nothing, with no analytics event and no web view.
     */
    fun onClickGroupLive(linkUrl: String) {
        if (linkUrl.isBlank()) return
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_GROUP_CHART)
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                ShoppingLiveViewerModalWebViewHeaderType.fromUrl(linkUrl),
                linkUrl
            )
        )
    }

    /**
     * Only the first live info result starts group requests; later results rely on polling and
     * socket pushes. Both requests start here, so the count request may run before
     * liveSolutionAvailable is known.
     */
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        if (isFirst) {
            requestGroupLiveInfoIfNeeded(value, true)
            requestGroupLiveCountIfNeeded(value)
        }
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        // Leaving the page clears the next broadcast id, liveSolutionAvailable, visibility,
        // display model and info result, and resets both finished flags to false so the combined
        // flag falls back until the next first request completes.
        if (value.isNullOrFalse()) {
            dataStore.updateNextBroadcastId(null)
            liveSolutionAvailable = null
            updateIsGroupLiveVisible(isVisible = false)
            updateGroupLiveDisplayInfo(null)
            updateGroupLiveInfoResult(null)
            updateIsGroupLiveInfoApiFinished(false)
            updateIsGroupLiveCountApiFinished(false)
        }
    }

    /**
     * Socket callbacks are moved into viewModelScope so LiveData updates run on the main thread;
     * counts go through the same increase-only rules as the API path.
     */
    override fun onUpdateSocketGroupLiveCountResult(result: ShoppingLiveViewerSocketGroupLiveCountResult) {
        viewModelScope.launch {
            updateGroupLiveLikeCount(result.groupLikeCount)
            updateGroupLiveViewCount(result.groupViewerCount)
        }
    }

    /**
     * A socket push can move the viewer to another broadcast through the same checks as a polled
     * info response.
     */
    override fun onUpdateSocketGroupLiveResult(result: ShoppingLiveViewerSocketGroupLiveInfoResult) {
        viewModelScope.launch {
            checkGroupNextBroadcastId(result.nextBroadcastId, "소켓")
        }
    }
}
