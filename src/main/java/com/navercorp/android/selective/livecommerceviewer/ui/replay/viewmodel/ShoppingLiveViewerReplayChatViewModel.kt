/*
 * Drives the chat and notice overlay of a replay: it pages replay comments from the repository
 * into a buffer and moves each comment into the displayed list once playback reaches its creation
 * second. Chat notices and a single fixed notice are handled the same way. Player callbacks (first
 * frame, progress, seek) and page selection decide when the buffers are reset and refetched.
 * Progress also asks for the next page once playback comes within five seconds of the last fetched
 * item. Visibility, shadow, fold and scroll state are MediatorLiveData recomputed from base-class
 * LiveData, and the displayed list lives in a shared list helper. Long-pressing another user's
 * comment opens a report dialog whose confirmation posts a report, with a token-renewal retry for
 * external viewers.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.naver.prismplayer.player.EventListener
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.convertToShoppingLiveViewerItems
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerLiveNoticeType
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayNoticeListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayNoticeResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.arraylist.ArrayListWithMaxSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getNoticeRandomColor
import com.navercorp.android.selective.livecommerceviewer.tools.extension.filterCandidates
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getTrimmedString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToSeconds
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerNoticeChatItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayChatProducer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShoppingLiveViewerReplayChatViewModel(
    override val dataStore: IShoppingLiveViewerReplayChatProducer,
) : ShoppingLiveViewerReplayBaseViewModel(), EventListener, DefaultLifecycleObserver {

    /**
     * Owns the displayed chat list and its scroll and recent-chat state; the public chat LiveData
     * below are views of it, so every add or clear goes through this helper.
     */
    private val chatListViewModelHelper: ShoppingLiveViewerChatListViewModelHelper by lazy {
        ShoppingLiveViewerChatListViewModelHelper()
    }

    /**
     * Stored once the first report failure for an external viewer builds it, so later failures
     * reuse it; set back to null on a successful report and before each new report request.
     */
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null

    /**
     * Set by onStop and consumed by onStart, so the list is scrolled to the bottom only when
     * returning from a stop, not on the first start.
     */
    private var isStopped = false
    /**
     * Tells a first rendered frame after playback already began (a restart, which refetches chat)
     * from the first one after page selection, which only sets this flag.
     */
    private var isPlayerStarted = false

    /**
     * Paging cursor for requestNextReplayChatList; 0 means no page is known yet, so
     * progress-driven paging waits.
     */
    private var lastChatNo = 0L
    private var lastChatCreatedSecond = 0L

    /**
     * Held so a running chat request can be detected by the guard in requestReplayChatList and
     * cancelled on seek, reset or deselection.
     */
    private var chatRequestJob: Job? = null

    /**
     * Latest notice page, replaced whole by each notice response; its lastNoticeSecond and next
     * drive notice paging, and null pauses that paging.
     */
    private var noticeListResult: ShoppingLiveViewerReplayNoticeListResult? = null
    /**
     * Trimmed message of the last chat notice added to the list, so the same notice is not
     * appended again on every progress tick.
     */
    private var chatNotice: String? = null
    private var noticeRequestJob: Job? = null

    val chatItems: LiveData<ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>> = chatListViewModelHelper.chatItems
    /**
     * The cast lets initScrollToMostBottom attach extra sources to the helper's scroll trigger.
     */
    val scrollToMostBottom = chatListViewModelHelper.scrollToMostBottom as MediatorLiveData<Unit>
    val smoothScrollToMostBottom: LiveData<Int> = chatListViewModelHelper.smoothScrollToMostBottom
    val isRecentChatVisible: LiveData<Boolean> = chatListViewModelHelper.isRecentChatVisible

    private val _isChatShadowVisible = MediatorLiveData<Boolean>()
    val isChatShadowVisible: LiveData<Boolean> = _isChatShadowVisible.distinctUntilChanged()

    private val _isChatVisible = MediatorLiveData<Boolean>()
    val isChatVisible: LiveData<Boolean> = _isChatVisible.distinctUntilChanged()

    /**
     * Fetched comments not yet shown; updateCurrentChatItems moves the ones whose time has passed
     * into the displayed list and removes them here.
     */
    private val candidateChatList: MutableList<ShoppingLiveViewerLiveChatResult> by lazy { mutableListOf() }
    /**
     * False once a response reports no further page; requestReplayChatList then does nothing until
     * resetChatInfo sets it back to true.
     */
    private var chatHasNext = false

    private val _showReportChatDialog = MutableLiveData<ShoppingLiveViewerLiveChatResult>()
    val showReportChatDialog: LiveData<ShoppingLiveViewerLiveChatResult> = _showReportChatDialog

    private val _fixedNotice = MutableLiveData<ShoppingLiveViewerReplayNoticeResult?>()
    /**
     * distinctUntilChanged keeps observers from being notified when the same notice object is set
     * again on each progress tick.
     */
    val fixedNotice: LiveData<ShoppingLiveViewerReplayNoticeResult?> = _fixedNotice.distinctUntilChanged()

    val isChatFolded: LiveData<Boolean>
        get() = dataStore.isChatFolded

    /**
     * chatHasNext starts true so the first request can pass the guard, and the MediatorLiveData
     * sources are wired before any observer attaches.
     */
    init {
        chatHasNext = true

        addDataUpdateListener()

        initIsChatVisible()
        initIsChatShadowVisible()
        initScrollToMostBottom()
    }

    override fun onCleared() {
        chatRequestJob = null
        noticeRequestJob = null
        super.onCleared()
    }

    private fun updateIsChatFolded(value: Boolean) {
        dataStore.updateIsChatFolded(value)
    }

    private fun updateIsChatVisible(value: Boolean) {
        _isChatVisible.value = value
    }

    private fun updateIsChatShadowVisible(value: Boolean) {
        _isChatShadowVisible.value = value
    }

    fun updateIsRecentChatVisible(value: Boolean) {
        // The recent-chat indicator is never shown in landscape.
        chatListViewModelHelper.updateIsRecentChatVisible(value && !isLandscape())
    }

    private fun updateShowReportDialog(chat: ShoppingLiveViewerLiveChatResult) {
        _showReportChatDialog.value = chat
    }

    private fun updateFixedNotice(value: ShoppingLiveViewerReplayNoticeResult?) {
        _fixedNotice.value = value
    }

    /**
     * Reads the distinct view, whose value follows _fixedNotice only while that view has active
     * observers.
     */
    fun hasFixedNotice(): Boolean {
        return fixedNotice.value != null
    }

    /**
     * Starts the first chat page at the stored start position, or at 0 when a modal is open. The
     * notice list taken from the extra result is stored after this call, and no separate notice
     * request is made here.
     */
    override fun onUpdateReplayExtraResult(value: ShoppingLiveReplayExtraResult) {
        requestReplayChatList(
            ShoppingLiveViewerReplayRequestChatReason.FIRST,
            true,
            0L,
            if (!isModalOpened()) dataStore.startPositionMilli else 0L,
        )

        noticeListResult = value.replayNotices
    }

    /**
     * The helper call is delayed 100 ms inside viewModelScope, so it is dropped if the ViewModel
     * is cleared before the delay ends.
     */
    fun onItemRangeInserted(increasedCount: Int) {
        viewModelScope.launch {
            delay(100L)
            chatListViewModelHelper.onItemRangeInserted(increasedCount)
        }
    }

    /**
     * currentPosition is the lastCreatedAtMilli the request was sent with, so for seek or first
     * loads the comments already due at that point are shown at once.
     */
    private fun onSuccessRequestReplayChatList(
        response: ShoppingLiveViewerReplayChatListResult,
        includeBeforeComment: Boolean,
        currentPosition: Long,
    ) {
        // Comments are appended to the buffer even when includeBeforeComment is false; they
        // surface on later progress ticks.
        response.comments?.let { chats ->
            candidateChatList.addAll(chats)
        }

        val lastCreatedAtMilli = response.lastCreatedAtMilli
        // A null hasNext counts as false and stops paging; a null lastCommentNo falls back to 0.
        chatHasNext = response.hasNext == true
        lastChatNo = response.lastCommentNo ?: 0L
        // A null lastCreatedAtMilli still goes through millisToSeconds here, and the negative
        // check below skips it.
        lastChatCreatedSecond = lastCreatedAtMilli.millisToSeconds()

        if (includeBeforeComment) {
            updateCurrentChatItems(currentPosition)

            if (lastCreatedAtMilli != null && lastCreatedAtMilli < 0L) { // 앞으로 보여줄 채팅이 없을 때 다시 채팅 요청

                val reason = ShoppingLiveViewerReplayRequestChatReason.HAS_CHAT_ONLY_CREATED_BEFORE_ON_AIR
                // Cancelling first makes the job inactive, so the guard in requestReplayChatList
                // lets the follow-up request through; resetChatInfo also sets chatHasNext back to
                // true, and the negative time itself is sent as the new cursor.
                chatRequestJob?.cancel(CancellationException(reason.name))
                resetChatInfo()
                requestReplayChatList(reason, true, 0L, lastCreatedAtMilli)
            }
        }
    }

    /**
     * The error snackbar is shown for every failure; only external viewers then try to renew the
     * token and retry the same comment.
     */
    private fun onFailureReportChat(error: RetrofitError, commentNo: Long) {
        updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
        onErrorIfSolution(error) {
            requestReportChat(commentNo)
        }
    }

    /**
     * The response replaces the stored page rather than merging. next is the position the request
     * started from, so with includeBefore the items and fixed notice due at that position are
     * applied at once.
     */
    private fun onSuccessRequestRelayNoticeList(
        response: ShoppingLiveViewerReplayNoticeListResult,
        includeBefore: Boolean,
        next: Long,
    ) {
        noticeListResult = response
        if (includeBefore) {
            updateCurrentChatItems(next)
            updateCurrentFixedNotice(next)
        }
    }

    /**
     * Clearing the renewal helper lets a later failure start a fresh renewal instead of reusing
     * the old one.
     */
    private fun onSuccessReportChat() {
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.h9),
                iconResId = R.drawable.u3
            )
        )
        resetRequestExternalRenewAccessTokenOnlyOneHelper()
    }

    private fun initIsChatVisible() {
        // Chat is shown only after the first frame, when not blind, toggled, in overlay PiP or
        // showing the highlight.
        fun isChatShadowScrollable(): Boolean {
            return isRenderedFirstFrame() &&
                    !isBlind() &&
                    !isToggled() &&
                    !(isOverlayPip.value == true) &&
                    !isHighlightVisibleValue
        }

        // Only these five sources trigger a recompute; isBlind and the highlight flag are read but
        // take effect only on the next emission from one of them.
        _isChatVisible.addSource(isToggled) {
            updateIsChatVisible(isChatShadowScrollable())
        }
        _isChatVisible.addSource(liveStatus) {
            updateIsChatVisible(isChatShadowScrollable())
        }
        _isChatVisible.addSource(isOverlayPip) {
            updateIsChatVisible(isChatShadowScrollable())
        }
        _isChatVisible.addSource(isRenderedFirstFrame) {
            updateIsChatVisible(isChatShadowScrollable())
        }
        _isChatVisible.addSource(isLandscapePossible) {
            updateIsChatVisible(isChatShadowScrollable())
        }
    }

    private fun initIsChatShadowVisible() {
        // True when the list is unfolded, not toggled and the highlight flag is null or false; a
        // null fold value counts as folded.
        fun isChatScrollable(): Boolean {
            return !isChatListFolded() && !isToggled() && isHighlightVisibleValue.isNullOrFalse()
        }

        _isChatShadowVisible.addSource(isToggled) {
            updateIsChatShadowVisible(isChatScrollable())
        }
        _isChatShadowVisible.addSource(isChatFolded) {
            updateIsChatShadowVisible(isChatScrollable())
        }
        _isChatShadowVisible.addSource(isLandscapePossible) {
            updateIsChatShadowVisible(isChatScrollable())
        }
    }

    private fun initScrollToMostBottom() {
        // Toggling off, or landing where landscape is not possible, jumps the list to the newest
        // chat.
        scrollToMostBottom.addSource(isToggled) {
            if (!isToggled()) {
                chatListViewModelHelper.updateScrollToMostBottom()
            }
        }
        scrollToMostBottom.addSource(isLandscapePossible) { isLandscapePossible ->
            if (!isLandscapePossible) {
                chatListViewModelHelper.updateScrollToMostBottom()
            }
        }
    }

    fun isChatListFolded(): Boolean {
        // A null fold state is treated as folded.
        return isChatFolded.value.isNullOrTrue()
    }

    fun onChatListScrolledToMostBottom() {
        updateIsRecentChatVisible(false)
    }

    /**
     * Sends the chat-list event on every allowed click and the expand event only when unfolding,
     * then flips the fold state held by the data store.
     */
    fun onClickChatList(isChatScrollable: Boolean) {
        if (!isFoldOrUnfoldChatPossible(isChatScrollable)) return

        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CHAT_LIST)

        if (isChatListFolded()) {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_EXPAND_CHAT)
            updateIsChatFolded(false)
        } else {
            updateIsChatFolded(true)
        }
    }

    fun onClickRecentChat() {
        chatListViewModelHelper.onClickRecentChat()
    }

    /**
     * A folded list unfolds only if the caller reports it scrollable; unfolded lists can always
     * fold. Both are blocked in landscape.
     */
    private fun isFoldOrUnfoldChatPossible(isChatScrollable: Boolean): Boolean {
        return (if (isChatListFolded()) {
            isChatScrollable
        } else {
            true
        }) && !isLandscape()
    }

    /**
     * The helper is cleared before each confirmed report so a failure of this report starts a new
     * token renewal.
     */
    fun onClickReportDialogOkButton(commentNo: Long?) {
        resetRequestExternalRenewAccessTokenOnlyOneHelper()
        requestReportChat(commentNo)
    }

    /**
     * After a configuration change the chat is folded and scrolled to the newest item.
     */
    fun onConfigurationChanged() {
        updateIsChatFolded(true)
        chatListViewModelHelper.updateScrollToMostBottom()
    }

    private fun requestNextReplayChatList(positionMilli: Long) {
        // A request is made only once playback is within REPLAY_CHAT_NEXT_CHECK_SECOND of the last
        // fetched comment: with lastChatCreatedSecond 120, second 114 is below 115 and returns,
        // while 115 or later requests.
        val currentSeconds = positionMilli.millisToSeconds()

        if (lastChatCreatedSecond == 0L || currentSeconds < lastChatCreatedSecond - REPLAY_CHAT_NEXT_CHECK_SECOND) {
            Logger.d(
                TAG_CHAT,
                "${TAG_CHAT} > requestNextReplayChatList > 채팅요청 x > liveId:${liveId} > currentSecond:${currentSeconds}"
            )
            return
        }

        // Progress paging continues after lastChatNo and does not ask for earlier comments, so
        // results only feed the buffer.
        requestReplayChatList(
            ShoppingLiveViewerReplayRequestChatReason.ON_PROGRESS,
            false,
            lastChatNo,
            0L,
        )
    }

    private fun requestNextReplayNoticeList(positionMilli: Long) {
        val currentSeconds = positionMilli.millisToSeconds()
        // A missing page or a lastNoticeSecond of 0 stops progress paging, as after a seek until
        // its response arrives.
        val lastSecond = noticeListResult?.lastNoticeSecond ?: 0L
        if (lastSecond == 0L || currentSeconds < lastSecond - REPLAY_CHAT_NEXT_CHECK_SECOND) {
            Logger.d(
                TAG_NOTICE,
                "${TAG_NOTICE} > requestNextReplayNoticeList > 공지요청x > liveId:${liveId} > currentSecond:${currentSeconds} > lastSecond:$lastSecond"
            )
            return
        }

        // A null next makes requestReplayNoticeList return without requesting.
        val next = noticeListResult?.next
        requestReplayNoticeList("onProgress", false, next)
    }

    private fun updateCurrentChatItems(positionMilli: Long) {
        val currentSecond = positionMilli.millisToSeconds()

        // Keeps the buffered comments created at or before the current second: with buffered
        // seconds 10, 12 and 20 at second 12, the first two are shown and removed, and 20 waits.
        val candidates =
            filterCandidates(candidates = candidateChatList) { chat ->
                chat.createdAtMilli.millisToSeconds() <= currentSecond
            }
        if (candidates.isEmpty()) {
            return
        }

        // The user id lets the converter mark the viewer's own comments; a missing id becomes an
        // empty string.
        val userId = ShoppingLiveViewerSdkConfigsManager.getUserResultUserId().orEmpty()
        // Long-press on a user chat item routes to onLongClickChat; other item types pass null,
        // which is refused.
        val items = candidates.convertToShoppingLiveViewerItems(userId) {
            onLongClickChat((it as? ShoppingLiveViewerUserChatItem)?.result)
        }
        chatListViewModelHelper.addChatItems(
            value = items,
            isForceScrollToMostBottom = false
        )
        // Removed only after the items are added, so a comment is shown once and then leaves the
        // buffer.
        candidateChatList.removeAll(candidates)
        Logger.d(
            TAG_CHAT,
            "${TAG_CHAT} > updateCurrentChatItems > liveId:${liveId} > currentSecond:${currentSecond} > candidates:${candidates}"
        )
    }

    /**
     * Returns true only when the report dialog is opened; report disabled, a null chat, the
     * viewer's own comment, or a login started because reporting needs one each return false.
     */
    private fun onLongClickChat(chat: ShoppingLiveViewerLiveChatResult?): Boolean {
        if (!ShoppingLiveViewerSdkUiConfigsManager.isChatReportEnable()) return false
        if (chat == null) return false

        if (chat.isMyComment(ShoppingLiveViewerSdkConfigsManager.getUserResultUserId())) return false
        if (ShoppingLiveViewerSdkUiConfigsManager.isChatReportNeedToLogin() && startLoginIfNeed()) return false

        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CHAT_REPORT)

        updateShowReportDialog(chat)
        return true
    }

    private fun updateCurrentChatNotice(positionMilli: Long) {
        val currentSecond = positionMilli.millisToSeconds()
        val current = chatNotice
        // Looks up the latest CHAT-type notice for the current second and compares its trimmed
        // message with the last one added.
        val new = noticeListResult?.findLatestNotice(
            currentTime = currentSecond,
            noticeType = ShoppingLiveViewerLiveNoticeType.CHAT.name,
        )?.message?.getTrimmedString()

        if (new != null && current != new) {
            Logger.d(
                TAG_NOTICE,
                "${TAG_NOTICE} > updateCurrentChatNotice > liveId:${liveId} > currentSecond:${currentSecond} > new:${new}"
            )

            // chatNotice is stored only after the context is found, so a missing context leaves
            // the notice to be retried on the next tick.
            val context = ShoppingLiveViewerSdkManager.applicationContext ?: return

            chatNotice = new
            chatListViewModelHelper.addChatItems(
                value = listOf(
                    ShoppingLiveViewerNoticeChatItem(
                        message = new,
                        textColor = context.getNoticeRandomColor(),
                    )
                ),
                isForceScrollToMostBottom = false
            )
        }
    }

    /**
     * Unlike chat notices, the fixed notice is a single replaceable value that can be cleared when
     * no notice applies at the current second.
     */
    private fun updateCurrentFixedNotice(positionMilli: Long) {
        val currentSecond = positionMilli.millisToSeconds()

        val current = _fixedNotice.value
        val new = noticeListResult?.findLatestNotice(
            currentTime = currentSecond,
            noticeType = ShoppingLiveViewerLiveNoticeType.FIXED_CHAT.name,
        )

        if (new == null) {
            updateFixedNotice(null)
            return
        }

        // The same notice, judged by createdAtMilli, is not set again on each tick.
        if (current?.createdAtMilli == new.createdAtMilli) {
            return
        }
        Logger.d(
            TAG_NOTICE,
            "${TAG_NOTICE} > updateCurrentFixedNotice > liveId:${liveId} > currentSecond:${currentSecond} > new.message:${new.message}"
        )

        // A found notice with an empty message clears the fixed notice instead of showing blank
        // text.
        if (new.message.isNullOrEmpty()) {
            updateFixedNotice(null)
        } else {
            updateFixedNotice(new)
        }
    }

    private fun requestReportChat(commentNo: Long?) {
        // A null comment number is logged and no request is sent.
        commentNo ?: run {
            val logMessage = "${TAG} > requestReportChat 요청 실패 > liveId:${liveId} > commentNo null"
            ShoppingLiveViewerLogger.eWithNelo(tag = TAG, message = logMessage)
            return
        }

        // Each outcome is logged with the request data; failure leads to the snackbar and the
        // possible token-renewal retry in onFailureReportChat.
        requestApi(
            action = {
                repository.requestChatReport(
                    liveId = liveId,
                    commentNo = commentNo,
                )
            },
            onSuccess = {
                val logMessage = "API 응답(성공) : v1/broadcast/{id}/comment-report - $TAG > requestReportChat() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", commentNo=$commentNo" +
                        " \n(2) 응답데이터 : 없음"
                ShoppingLiveViewerLogger.iWithNelo(tag = TAG, message = logMessage)

                onSuccessReportChat()
            },
            onFailure = { error ->
                val logMessage = "API 응답(실패) : v1/broadcast/{id}/comment-report - $TAG > requestReportChat() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", commentNo=$commentNo" +
                        " \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(tag = TAG, message = logMessage, throwable = error.throwable)

                onFailureReportChat(error, commentNo)
            }
        )
    }

    /**
     * Non-external viewers stop here. Otherwise the stored helper is invoked, and when none is
     * stored one is built around requestExternalRenewAccessToken, stored and invoked, with
     * onRetrySuccessAction passed along as the retry.
     */
    private fun onErrorIfSolution(error: RetrofitError, onRetrySuccessAction: () -> Unit) {
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) return
        requestExternalRenewAccessTokenOnlyOneHelper?.invoke(Unit) ?: run {
            ShoppingLiveInvokeActionOnlyOneHelper<Unit>(
                action = {
                    ShoppingLiveViewerSdkManager.requestExternalRenewAccessToken(error, onRetrySuccessAction)
                },
            ).also { requestExternalRenewAccessTokenOnlyOneHelper = it }.invoke(Unit)
        }
    }

    /**
     * Clears the displayed list, the buffer and the cursor, and sets chatHasNext back to true so
     * the next request can start from the beginning.
     */
    private fun resetChatInfo() {
        chatListViewModelHelper.clearChatItems()
        chatHasNext = true
        lastChatNo = 0L
        lastChatCreatedSecond = 0L
        candidateChatList.clear()
    }

    private fun requestReplayChatList(
        reason: ShoppingLiveViewerReplayRequestChatReason,
        includeBeforeComment: Boolean,
        lastCommentNo: Long,
        lastCreatedAtMilli: Long,
    ) {
        // Nothing is sent when no further page exists or a request is running; only the running
        // case is logged.
        if (!chatHasNext || chatRequestJob?.isActive == true) {
            if (chatRequestJob?.isActive == true) {
                val logMessage = "${TAG_CHAT} > 이미 요청중이라 requestReplayChatList() 요청x > liveId:${liveId} > reason" +
                        reason + " > hasNext:$chatHasNext"

                ShoppingLiveViewerLogger.iWithNelo(
                    tag = TAG_CHAT,
                    message = logMessage,
                )
            }
            return
        }


        // The returned Job is kept so the guard above can see the request while it runs and later
        // calls can cancel it.
        chatRequestJob = requestApi(
            action = { repository.requestReplayChatList(liveId, includeBeforeComment, lastCommentNo, lastCreatedAtMilli) },
            onSuccess = {
                val logMessage = "API 응답(성공) : v1/broadcast/{id}/replays/comments - tagChat > requestReplayChatList() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", reason=${reason}" +
                        ", includeBeforeComment=${includeBeforeComment}" +
                        ", lastCommentNo=${lastCommentNo}" +
                        " lastCreatedAtMilli=$lastCreatedAtMilli" +
                        " \n(2) 응답데이터 : response=$it"
                ShoppingLiveViewerLogger.iWithNelo(tag = TAG_CHAT, message = logMessage)

                onSuccessRequestReplayChatList(it, includeBeforeComment, lastCreatedAtMilli)
            },
            onFailure = {
                val logMessage = "API 응답(실패) : v1/broadcast/{id}/replays/comments - tagChat > requestReplayChatList() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", reason=${reason}" +
                        ", includeBeforeComment=${includeBeforeComment}" +
                        ", lastCommentNo=${lastCommentNo}" +
                        " lastCreatedAtMilli=$lastCreatedAtMilli" +
                        " \n(2) 응답에러 : errorCode=${it.errorCode}, message=${it.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(tag = TAG_CHAT, message = logMessage, throwable = it.throwable)
            }
        )
    }

    private fun requestReplayNoticeList(
        from: String,
        includeBefore: Boolean,
        next: Long?,
    ) {
        // Nothing is sent while a notice request runs or when there is no next cursor; only the
        // running case is logged.
        if (noticeRequestJob?.isActive == true || next == null) {
            if (noticeRequestJob?.isActive == true) {
                val logMessage = "${TAG_NOTICE} > requestReplayNoticeList 요청안함 > liveId:${liveId} > from:${from} > includeBefore:${includeBefore} > next:${next} > isNoticeRequesting:true"

                ShoppingLiveViewerLogger.iWithNelo(
                    tag = TAG_NOTICE,
                    message = logMessage,
                )
            }
            return
        }

        // On success the page replaces noticeListResult; failures are only logged, and paging
        // resumes from the old page on later ticks.
        noticeRequestJob = requestApi(
            action = {
                repository.requestReplayNoticeList(
                    liveId = liveId,
                    includeBefore = includeBefore,
                    next = next,
                )
            },
            onSuccess = {
                val logMessage = "API 응답(성공) : v2/broadcast/{id}/replays/notices - $TAG_NOTICE > requestReplayNoticeList() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", from=${from}" +
                        ", includeBefore=${includeBefore}" +
                        ", next=${next}" +
                        " \n(2) 응답데이터 : response=$it"
                ShoppingLiveViewerLogger.iWithNelo(tag = TAG_NOTICE, message = logMessage)

                onSuccessRequestRelayNoticeList(it, includeBefore, next)
            },
            onFailure = {
                val logMessage = "API 응답(실패) : v2/broadcast/{id}/replays/notices - $TAG_NOTICE > requestReplayNoticeList() : " +
                        "\n(1) 요청데이터 : liveId=$liveId" +
                        ", externalServiceId=${viewerRequestInfo.externalServiceId}" +
                        ", from=${from}" +
                        ", includeBefore=${includeBefore}" +
                        ", next=${next}" +
                        " \n(2) 응답에러 : errorCode=${it.errorCode}, message=${it.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(tag = TAG_NOTICE, message = logMessage, throwable = it.throwable)
            }
        )
    }

    /**
     * Only external viewers store a renewal helper, so only they need it cleared.
     */
    private fun resetRequestExternalRenewAccessTokenOnlyOneHelper() {
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) return
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        // When the page is deselected, all chat and notice state is dropped and the chat is
        // folded. Running jobs are cancelled and unreferenced.
        if (!value) {
            chatListViewModelHelper.onPageNotSelected()

            // Resetting this flag makes the next first frame count as a fresh start rather than a
            // restart.
            isPlayerStarted = false

            resetChatInfo()
            updateIsRecentChatVisible(false)
            updateIsChatFolded(true)
            chatRequestJob?.cancel()
            chatRequestJob = null

            noticeListResult = null
            chatNotice = null
            updateFixedNotice(null)
            noticeRequestJob?.cancel()
            noticeRequestJob = null
        }
    }

    // EventListener

    override fun onRenderedFirstFrame() {
        Logger.d(TAG, "$TAG > onRenderedFirstFrame liveId:${liveId}")

        // A repeated first frame means playback restarted: chat is folded, reset and fetched again
        // from the start. The notice page is restored from the replay extra result and the fixed
        // notice is cleared until progress finds one.
        if (isPlayerStarted) {
            updateIsChatFolded(true)
            resetChatInfo()
            requestReplayChatList(ShoppingLiveViewerReplayRequestChatReason.PLAYER_RESTARTED, true, 0L, 0L)

            updateFixedNotice(null)
            noticeListResult = replayExtraResultValue?.replayNotices
        }
        isPlayerStarted = true
    }

    /**
     * A position of -1 or missing replay extra data skips the tick. Due chat is shown before
     * paging is checked, and the chat notice and fixed notice are updated before notice paging.
     */
    override fun onProgress(position: Long, duration: Long, remainingPlayingTime: Long) {
        if (position == -1L) return

        if (!isReplayExtraInitialized()) return

        updateCurrentChatItems(position)
        requestNextReplayChatList(position)
        updateCurrentChatNotice(position)
        updateCurrentFixedNotice(position)
        requestNextReplayNoticeList(position)
    }

    override fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean) {
        // Both jobs are cancelled so the guards let the new requests through. Chat and notices are
        // cleared, then refetched with earlier items included from the seek target.
        if (!isReplayExtraInitialized()) return

        val reason = ShoppingLiveViewerReplayRequestChatReason.SEEKING

        chatRequestJob?.cancel(CancellationException(reason.name))

        resetChatInfo()
        requestReplayChatList(reason, true, 0L, targetPosition)

        noticeRequestJob?.cancel(CancellationException("seeking"))
        // Clearing the notice page pauses progress notice paging until the seek response arrives.
        noticeListResult = null
        updateFixedNotice(null)
        requestReplayNoticeList("seeking", true, targetPosition)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isStopped) {
            chatListViewModelHelper.updateScrollToMostBottom()
            isStopped = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        isStopped = true
    }

    companion object {
        private val TAG = ShoppingLiveViewerReplayChatViewModel::class.java.simpleName

        /**
         * Margin in seconds before the last fetched chat or notice at which the next page is
         * requested.
         */
        private const val REPLAY_CHAT_NEXT_CHECK_SECOND = 5

        private const val TAG_CHAT = "tagChat"
        private const val TAG_NOTICE = "tagNotice"
    }

    /**
     * Why a chat request was made; the value goes into the log and is the message of the
     * CancellationException used when a request is replaced.
     */
    enum class ShoppingLiveViewerReplayRequestChatReason {
        FIRST,
        ON_PROGRESS,
        SEEKING,
        PLAYER_RESTARTED,
        HAS_CHAT_ONLY_CREATED_BEFORE_ON_AIR,
    }
}
