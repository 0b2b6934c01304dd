/*
 * Drives the chat area of a live-commerce viewer page. It loads chat lists from polling, socket
 * pushes and the user's own sends, and merges them into one list helper. It also turns page state
 * read from dataStore into LiveData flags for chat visibility, folding, shadow, the start button,
 * question mode and notice deletion. The init block attaches each derived flag to its sources as a
 * MediatorLiveData, so every flag is recomputed from all of its inputs whenever any one changes.
 * Overridden base, socket and lifecycle callbacks bring data in, user actions go out as requestApi
 * calls whose lambdas update the list, snack bars and dialogs, and the cursor, typed text,
 * keywords and entrance flag are reset together when the page is deselected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementFragmentStartType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveNoticeCreate
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.convertToShoppingLiveViewerItems
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerLiveNoticeType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.arraylist.ArrayListWithMaxSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getTrimmedString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getNoticeRandomColor
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveRewardPreferenceHelper
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerRewardChatNoticeHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.snackbar.ShoppingLiveCommonSnackBar
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveChatProducer
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerNoticeChatItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerSystemChatItem
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reads its page state from dataStore and writes fold and write-mode changes back to it. As a
 * DefaultLifecycleObserver it must be added to a lifecycle for onStart and onStop to refresh the
 * list after the screen returns. As a ShoppingLiveViewerSocketListener it receives chat lists and
 * notices through the onUpdateSocket* callbacks.
 */
internal class ShoppingLiveViewerLiveChatViewModel(override val dataStore: IShoppingLiveViewerLiveChatProducer) :
    ShoppingLiveViewerLiveBaseViewModel(),
    DefaultLifecycleObserver, ShoppingLiveViewerSocketListener {

    /**
     * Lazy, but the chatItems and scroll properties just below read it during construction, so it
     * exists before init runs. The helper owns all chat list state, including items, scroll
     * requests and the recent-chat prompt, and this class only feeds and reads it.
     */
    internal val chatListViewModelHelper: ShoppingLiveViewerChatListViewModelHelper by lazy {
        ShoppingLiveViewerChatListViewModelHelper()
    }

    // region < Public LiveData >

    // (1) 채팅 리스트
    val chatItems: LiveData<ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>> =
        chatListViewModelHelper.chatItems
    /**
     * Cast to MediatorLiveData so that initScrollToMostBottom can add isChatFolded as a source.
     * This relies on the helper's value actually being a MediatorLiveData.
     */
    val scrollToMostBottom: MediatorLiveData<Unit> =
        chatListViewModelHelper.scrollToMostBottom as MediatorLiveData<Unit>
    val smoothScrollToMostBottom: LiveData<Int> =
        chatListViewModelHelper.smoothScrollToMostBottom
    val forceScrollToMostBottom: LiveData<Int> =
        chatListViewModelHelper.forceScrollToMostBottom
    val isRecentChatVisible: LiveData<Boolean> =
        chatListViewModelHelper.isRecentChatVisible

    // (2) 채팅 스크림 - 그라데이션
    private val _isChatShadowVisible =
        MediatorLiveData<Boolean>()
    /**
     * Every source change pushes a freshly computed value, so distinctUntilChanged keeps observers
     * from seeing the same value twice in a row.
     */
    val isChatShadowVisible: LiveData<Boolean> =
        _isChatShadowVisible.distinctUntilChanged()

    // (3) 최신 채팅 Anim
    private val _startEntranceAnim =
        MutableLiveData<Int>()
    /**
     * Carries the number of newly inserted rows for the entrance animation. It is set at most once
     * per entrance cycle, by onItemRangeInserted.
     */
    val startEntranceAnim: LiveData<Int> =
        _startEntranceAnim
    private val _prepareEntranceAnim =
        MutableLiveData<Unit>()
    /**
     * Tells the view to get the entrance animation ready. It fires from onSuccessLiveChatList on
     * the first non-empty list, and again on page deselection when the helper reports that the
     * animation is needed.
     */
    val prepareEntranceAnim: LiveData<Unit> =
        _prepareEntranceAnim

    // (4) 채팅 시작 버튼
    private val _isStartChatVisible =
        MediatorLiveData<Boolean>()
    /**
     * The start button follows liveStatus and isChatAvailable only. Fold state does not affect it.
     */
    val isStartChatVisible: LiveData<Boolean> =
        _isStartChatVisible.distinctUntilChanged()

    // (5) 채팅 노출
    private val _isChatVisible =
        MediatorLiveData<Boolean>()
    /**
     * Folding hides the chat through this flag, and so does a status that does not allow chat or a
     * time-machine finish view or OS PIP.
     */
    val isChatVisible: LiveData<Boolean> =
        _isChatVisible.distinctUntilChanged()

    // (6) 채팅 신고 다이얼로그
    private val _showReportChatDialog =
        MutableLiveData<ShoppingLiveViewerLiveChatResult>()
    /**
     * Holds the chat whose report dialog should open. Only onLongClickChat sets it, after its
     * report checks pass. The dialog's OK button sends its commentNo back through
     * onClickReportDialogOkButton.
     */
    val showReportChatDialog: LiveData<ShoppingLiveViewerLiveChatResult> =
        _showReportChatDialog

    // (7) 채팅 입력 모드
    private val _startWriteChat =
        MutableLiveData<Boolean>()
    /**
     * true opens write mode. false closes it and also closes any current snack bar, as done in
     * updateStartWriteChat.
     */
    val startWriteChat: LiveData<Boolean> =
        _startWriteChat

    // (8) 채팅 입력값 초기화
    private val _clearWriteContents =
        MutableLiveData<Unit>()
    /**
     * Fires after every send attempt and on page reset so that the view empties its input.
     * writeContents is cleared at the same moment.
     */
    val clearWriteContents: LiveData<Unit> =
        _clearWriteContents

    // (9) 질문 토글
    private val _isQuestionToggled =
        MediatorLiveData<Boolean>()
    /**
     * The value chooses the commentType in onClickSend: true sends "QUESTION", and anything else
     * sends "CHATTING".
     */
    val isQuestionToggled: LiveData<Boolean> =
        _isQuestionToggled.distinctUntilChanged()

    // (10) 공지 핀 선택 유무
    private val _isNoticePinSelected =
        MutableLiveData<Boolean>()
    /**
     * When a manager posts a notice, the pin state chooses FIXED_CHAT over CHAT.
     */
    val isNoticePinSelected: LiveData<Boolean> =
        _isNoticePinSelected.distinctUntilChanged()

    // (11) 공지 삭제 버튼 노출
    private val _isDeleteNoticeVisible =
        MediatorLiveData<Boolean>()
    /**
     * True only when write mode is off, the user is a manager, chat is available and the
     * fixed-notice animation has finished.
     */
    val isDeleteNoticeVisible: LiveData<Boolean> =
        _isDeleteNoticeVisible.distinctUntilChanged()

    // (12) 삭제할 공지 아이디
    private val _showDeleteNoticeDialog =
        MutableLiveData<Long>()
    /**
     * Carries the id of the fixed notice awaiting confirmation. onClickDeleteNoticeDialogOk
     * receives it back and deletes that notice.
     */
    val showDeleteNoticeDialog: LiveData<Long> =
        _showDeleteNoticeDialog

    // (13) 고정 공지 애니메이션 종료 여부
    private val isFixedNoticeAnimFinished =
        MutableLiveData<Boolean>()

    // (14) 매니저 여부
    private val _isManager =
        MutableLiveData<Boolean>()
    /**
     * Forced to false for external viewers in updateIsManager. For other viewers it follows the
     * isManager field of DEFAULT-type extras responses.
     */
    val isManager: LiveData<Boolean> =
        _isManager.distinctUntilChanged()

    // endregion

    // (15) 채팅 입력값
    private var writeContents =
        ""

    // (16) 채팅 입장 애니메이션 노출 여부
    private var isShowChatEntranceAnim =
        true

    // (17) 채팅 Next
    private var chatListNext =
        0L

    // (18) 프로모션 키워드 목록
    private val promotionKeywordList = mutableListOf<String>()

    // (19) 리워드 채팅 공지 헬퍼
    private val rewardChatNoticeHelper =
        ShoppingLiveViewerRewardChatNoticeHelper(liveStatus, liveExtraResult)

    /**
     * rewardChatNoticeHelper is built at construction from the base class's liveStatus and
     * liveExtraResult. This getter only exposes that helper's notice stream.
     */
    val showRewardChatNotice: LiveData<String>
        get() = rewardChatNoticeHelper.showRewardChatNotice

    // (20) Life Cycle 체크
    private var isStopped =
        false

    // (21) 임시 로그인 메소드 중복 호출 방지
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? =
        null

    // (22) 질문 토글시 가이드 스낵바 출력 여부
    private var isQuestionToggledOnce: Boolean =
        false

    // region < 라이브 페이지 상태 >

    val isChatFolded: LiveData<Boolean>
        get() = dataStore.isChatFolded

    /**
     * An unset (null) fold value counts as unfolded here.
     */
    private fun isChatFoldedValue(): Boolean = isChatFolded.value == true

    // The keyboard is up while the chat is being written.
    val isKeyboardVisible: LiveData<Boolean>
        get() = dataStore.isWriteChatMode

    /**
     * A null write-mode value counts as not writing.
     */
    private fun isWriteChatMode(): Boolean = dataStore.isWriteChatMode.value == true

    /**
     * Read by updateChatNoticeIfPollingMode so that a polled notice whose id is already stored is
     * skipped.
     */
    private val chatNoticeResult: LiveData<ShoppingLiveViewerSessionIoNoticeResult?>
        get() = dataStore.chatNotice

    /**
     * The view reads this for the pinned notice, and onClickDeleteNotice takes its id from here.
     */
    val fixedNoticeResult: LiveData<ShoppingLiveViewerSessionIoNoticeResult?>
        get() = dataStore.fixedNotice

    // Chat is off while the time-machine finish view covers the page or the viewer is in OS PIP.
    private val isChatAvailable: LiveData<Boolean> = MediatorLiveData(true).apply {
        // Starts at true. Each of the two sources recomputes from both inputs, so chat is
        // available only when neither the finish view nor OS PIP is on. Example: PIP true and
        // finish view false gives false, and PIP false with finish view false gives true.
        addSource(dataStore.isLiveTimeMachineFinishViewVisible) { value = !it && dataStore.isOsPip.value != true }
        addSource(dataStore.isOsPip) { value = !it && dataStore.isLiveTimeMachineFinishViewVisible.value != true }
    }

    /**
     * A null value counts as unavailable, although the mediator starts at true.
     */
    private fun isChatAvailableValue(): Boolean = isChatAvailable.value == true

    /**
     * Public snapshot of the same value for callers outside this view model.
     */
    fun isChatAvailable(): Boolean = isChatAvailableValue()

    // The gradient under the chat is not drawn in landscape.
    private val chatShadowBlocker: LiveData<Boolean>
        get() = isLandscape

    /**
     * Reads the current orientation directly, while chatShadowBlocker exposes the same state as
     * LiveData for the shadow mediator.
     */
    private fun isChatShadowBlocked(): Boolean = isLandscape()

    /**
     * Inverts the SDK login flag. Only the chat report check uses it.
     */
    private fun isNotLoggedIn(): Boolean = !ShoppingLiveViewerSdkConfigsManager.isLoggedIn()

    // endregion

    init {
        // The init* calls only attach sources. MediatorLiveData forwards source values only while
        // it has an active observer, so each flag starts computing once the view observes it.
        addDataUpdateListener()
        initIsStartChatVisible()
        initIsChatVisible()
        initScrollToMostBottom()
        initIsChatShadowVisible()
        initIsQuestionToggled()
        initIsDeleteNoticeVisible()
    }

    // region < LiveData 관찰 등록 구간, init 에서만 호출 >

    private fun initIsStartChatVisible() {
        // The start button needs chat to be available and a live status that allows chat. A null
        // status hides the button.
        fun canShowStartChat(): Boolean =
            isChatAvailableValue() && getLiveStatus()?.isLiveChatVisible() == true

        // Both sources rerun the same check, so a change in either one can show or hide the
        // button.
        _isStartChatVisible.apply {
            addSource(liveStatus) {
                updateIsStartChatVisible(canShowStartChat())
            }
            addSource(isChatAvailable) {
                updateIsStartChatVisible(canShowStartChat())
            }
        }
    }

    private fun initIsChatVisible() {
        // Chat shows only when the status allows it, the fold value passes isNullOrFalse, and
        // isChatAvailable is exactly true. A null status or a null availability hides the chat.
        fun canShowChat(): Boolean =
            getLiveStatus()?.isLiveChatVisible() == true &&
                    isChatFolded.value.isNullOrFalse() &&
                    isChatAvailable.value == true

        _isChatVisible.apply {
            addSource(isChatFolded) {
                updateIsChatVisible(canShowChat())
            }
            addSource(liveStatus) {
                updateIsChatVisible(canShowChat())
            }
            addSource(isChatAvailable) {
                updateIsChatVisible(canShowChat())
            }
        }
    }

    private fun initScrollToMostBottom() {
        // This is added as an extra source to the helper's own scrollToMostBottom mediator. A
        // scroll request is made only when chat unfolds and hasChatList() returns false. Folding
        // never triggers a scroll.
        scrollToMostBottom.addSource(isChatFolded) { isFolded ->
            // 채팅이 펼쳐졌을 때 맨 아래로 스크롤
            if (!isFolded && !chatListViewModelHelper.hasChatList()) {
                chatListViewModelHelper.updateScrollToMostBottom()
            }
        }
    }

    private fun initIsChatShadowVisible() {
        // No shadow while folded or in landscape. Example: unfolded in portrait gives true, and
        // unfolded in landscape gives false.
        fun canShowChatShadow(): Boolean =
            !isChatFoldedValue() && !isChatShadowBlocked()

        _isChatShadowVisible.apply {
            addSource(isChatFolded) {
                updateIsChatShadowVisible(canShowChatShadow())
            }
            addSource(chatShadowBlocker) {
                updateIsChatShadowVisible(canShowChatShadow())
            }
        }
    }

    private fun initIsQuestionToggled() {
        // This only ever clears question mode and never sets it. When the keyboard hides for a
        // non-manager with nothing typed, the toggle resets to false. If text is still typed,
        // question mode is kept for the next send.
        _isQuestionToggled.addSource(isKeyboardVisible) { isVisible ->
            if (!isManger() && !isVisible && writeContents.isEmpty()) {
                updateIsQuestionToggled(false)
            }
        }
    }

    private fun initIsDeleteNoticeVisible() {
        // Each of the four sources reruns the full check, so a change in any one of them can hide
        // the button. isFixedNoticeAnimFinished starts null, so the button stays hidden until the
        // view reports that the animation has finished.
        fun canShowDeleteNotice(): Boolean =
            !isWriteChatMode() && isManger() && isChatAvailableValue() &&
                    isFixedNoticeAnimFinished.value == true

        _isDeleteNoticeVisible.apply {
            addSource(_isManager) {
                updateIsDeleteNoticeVisible(canShowDeleteNotice())
            }
            addSource(isKeyboardVisible) {
                updateIsDeleteNoticeVisible(canShowDeleteNotice())
            }
            addSource(isChatAvailable) {
                updateIsDeleteNoticeVisible(canShowDeleteNotice())
            }
            addSource(isFixedNoticeAnimFinished) {
                updateIsDeleteNoticeVisible(canShowDeleteNotice())
            }
        }
    }
    // endregion

    // region < 채팅 리스트 갱신 구간 >

    private fun updateSystemChat() {
        // Compares the previous status kept in dataStore with the current one, and adds one system
        // line when the live moves between started and paused.
        val previousStatus = dataStore.previousLiveStatus
        val isPausedAfterStarted =
            previousStatus?.isStarted() == true && getLiveStatus()?.isPaused() == true
        val isStartedAfterPaused =
            previousStatus?.isPaused() == true && getLiveStatus()?.isStarted() == true
        // Started to paused picks R.string.F2, and paused to started picks R.string.w2. Any other
        // pair, or a missing status on either side, adds nothing.
        val pollingLiveStatusMessage = when {
            isPausedAfterStarted ->
                ResourceUtils.getString(R.string.F2)
            isStartedAfterPaused ->
                ResourceUtils.getString(R.string.w2)
            else -> null
        }
        // System lines are added with true as the second argument, as the other locally made lines
        // are. Fetched user chats pass false.
        pollingLiveStatusMessage?.let { systemMessage ->
            chatListViewModelHelper.addChatItems(
                listOf(ShoppingLiveViewerSystemChatItem(systemMessage)),
                true
            )
        }
    }

    private fun updateUserChatItems(result: ShoppingLiveViewerLiveChatListResult?) {
        // The response's next becomes the cursor for the following requestLiveChatList. A null
        // next leaves the previous cursor unchanged.
        result?.next?.let { next ->
            chatListNext = next.toLong()
        }
        // The conversion gets the current user id, or an empty string when there is none, and a
        // long-press lambda that opens the report flow through onLongClickChat. The result is then
        // filtered so that comments already in the list are dropped by commentNo.
        chatListViewModelHelper.addChatItems(
            filterDuplicateUserChat(
                result?.list.convertToShoppingLiveViewerItems(
                    ShoppingLiveViewerSdkConfigsManager.getUserResultUserId().orEmpty()
                ) { item ->
                    onLongClickChat((item as? ShoppingLiveViewerUserChatItem)?.result)
                }
            ),
            false
        )
    }

    override fun onUpdateSocketChatList(result: ShoppingLiveViewerLiveChatListResult?) {
        // Launched on viewModelScope so that the list update runs on the view model's main
        // dispatcher rather than on the calling thread. LiveData values are set from that
        // dispatcher.
        viewModelScope.launch {
            Logger.d(
                TAG, "$TAG > Socket > updateSocketChatList > liveId:" +
                        "${getBroadcastId()} > result:${result.toString()}"
            )
            updateUserChatItems(result)
        }
    }

    // 기존 리스트에 있는 사용자 채팅과 commentNo 가 겹치지 않는 새 채팅만 반환
    private fun filterDuplicateUserChat(new: List<ShoppingLiveViewerUserChatItem>): List<ShoppingLiveViewerItem<*>> {
        val currentList =
            chatListViewModelHelper.chatItems.value?.filterIsInstance<ShoppingLiveViewerUserChatItem>()
                .orEmpty()
        // Current items go in first, so distinctBy keeps an existing item over an incoming one
        // with the same commentNo.
        val addNewItems = mutableListOf<ShoppingLiveViewerUserChatItem>().apply {
            addAll(currentList)
            addAll(new)
        }
        // distinctBy keeps the first item for each commentNo, so repeats inside the new batch are
        // also reduced to one. Items with a null commentNo share a single key.
        val distinctByResultCommentNo =
            addNewItems.distinctBy { it.result.commentNo }
        // Subtracting the current items leaves only new ones, in their arrival order. Example:
        // current {1,2} and new {2,3,3} give distinct {1,2,3}, and removing {1,2} leaves {3}.
        return (distinctByResultCommentNo - currentList.toSet()).toList()
    }

    // endregion

    // region < 채팅 입력 >

    private fun onSuccessLiveChatList(result: ShoppingLiveViewerLiveChatListResult) {
        // Checks the list size with isNotNullAndNotZero, so a missing list and an empty one are
        // treated the same way.
        val isChatExist =
            result.list?.size.isNotNullAndNotZero()

        // Only the first non-empty response, while the flag is still true, prepares the animation.
        // An empty first response turns the flag off, so a later non-empty poll gets no entrance
        // animation until the page is deselected and the flag resets.
        if (isShowChatEntranceAnim && isChatExist) {
            // 채팅이 있는 첫 조회 결과 - 입장 애니메이션 준비
            updatePrepareEntranceAnim()
        } else {
            isShowChatEntranceAnim =
                false
        }
        // The list is merged whether or not the animation was prepared.
        updateUserChatItems(result)
    }

    private fun requestCreateChat(contents: String, commentType: String) {
        // The status string comes from the base class's liveInfoResult. Without it the send is
        // logged and dropped, and no failed item is added to the list.
        val status = liveInfoResult.value?.status?.toString() ?: run {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestCreateChat() > liveId:${getBroadcastId()} 요청실패 > status null")
            return
        }
        requestApi(
            {
                repository.requestCreateChat(getBroadcastId(), contents, status, commentType)
            },
            { response ->
                val message =
                    "$TAG > requestCreateChat() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, status=$status, contents=$contents, commentType=$commentType, userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}, getUserResultUserId=${ShoppingLiveViewerSdkConfigsManager.getUserResultUserId()}, getUserResultValidNickName=${ShoppingLiveViewerSdkConfigsManager.getUserResultValidNickName()} \n" +
                            "(2) 응답데이터 : response=$response"
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : v1/broadcast/{id}/comment - $message"
                )
                // contents is passed on because the echo shown in the list uses the typed text,
                // not text from the response.
                onSuccessCreateChat(response, contents)
            },
            { errorResponse ->
                val errorMessage =
                    "$TAG > requestCreateChat() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, status=$status, contents=$contents, commentType=$commentType, userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}, getUserResultUserId=${ShoppingLiveViewerSdkConfigsManager.getUserResultUserId()}, getUserResultValidNickName=${ShoppingLiveViewerSdkConfigsManager.getUserResultValidNickName()} \n" +
                            "(2) 응답에러 : errorCode=${errorResponse.errorCode}, message=${errorResponse.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) :  v1/broadcast/{id}/comment - $errorMessage", errorResponse.throwable
                )
                onErrorCreateChat(
                    errorResponse,
                    contents, // 재시도를 위해 콘텐츠 필요
                    commentType, // 재시도를 위해 commentType 필요
                )
            }
        )
    }

    private fun requestCreateLiveNotice(noticeMessage: String) {
        val noticeType =
            when (isNoticePinSelected()) {
                true -> ShoppingLiveViewerLiveNoticeType.FIXED_CHAT
                else -> ShoppingLiveViewerLiveNoticeType.CHAT
            }
        val createNotice =
            ShoppingLiveViewerLiveNoticeCreate(
                getBroadcastId(),
                noticeType.toString(),
                noticeMessage,
            )
        // On success this only logs, and nothing is added to the chat list here.
        requestApi(
            {
                repository.requestCreateLiveNotice(createNotice)
            },
            { response ->
                val message =
                    "$TAG > requestCreateLiveNotice() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, notice=$createNotice \n" +
                            "(2) 응답데이터 : response=$response"
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/notice - $message")
            },
            { errorResponse ->
                val errorMessage =
                    "$TAG > requestCreateLiveNotice() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, notice=$createNotice \n" +
                            "(2) 응답에러 : errorCode=${errorResponse.errorCode}, message=${errorResponse.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/notice - $errorMessage", errorResponse.throwable)
                // Failure shows a snack bar, but there is no agreement retry here, unlike chat
                // sends and reports.
                onFailureCreateNotice(errorResponse)
            }
        )
    }

    private fun requestDeleteLiveNotice(noticeId: Long) {
        requestApi(
            {
                // On success this only logs, and the stored fixed notice is not cleared here.
                repository.requestDeleteLiveNotice(noticeId, getBroadcastId())
            },
            {
                val message =
                    "$TAG > requestDeleteLiveNotice() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, noticeId:$noticeId \n" +
                            "(2) 응답데이터 : 없음"
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/notice/{id} - $message")
            },
            { error ->
                val errorMessage =
                    "$TAG > requestDeleteLiveNotice() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, noticeId:$noticeId  \n" +
                            "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/notice/{id} - $errorMessage", error.throwable)
                onFailureDeleteLiveNotice(error)
            }
        )
    }

    internal fun requestLiveChatList(from: String) {
        // The cursor is captured before the request so that the request and both log lines use the
        // same value, even if another response moves chatListNext meanwhile.
        val next = chatListNext
        requestApi(
            {
                repository.requestLiveChatList(getBroadcastId(), next)
            },
            { response ->
                val message =
                    "$TAG > requestLiveChatList() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, from=$from, next=$next \n" +
                            "(2) 응답데이터 : response=$response"
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast/{id}/recent-comments - $message")
                // Success goes through onSuccessLiveChatList, which decides on the entrance
                // animation before merging.
                onSuccessLiveChatList(response)
            },
            { error ->
                val errorMessage =
                    "$TAG > requestLiveChatList() : \n" +
                            "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, from=$from, next=$next  \n" +
                            "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}"
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{id}/recent-comments - $errorMessage", error.throwable)
                // A failed load turns off the entrance animation until the next page reset.
                isShowChatEntranceAnim =
                    false
            }
        )
    }

    private fun onSuccessCreateChat(response: ShoppingLiveViewerLiveChatResult, contents: String) {
        // The echo takes its commentNo from the response, or from the current time in milliseconds
        // when that is null, so that it always has a key for filterDuplicateUserChat. Contents,
        // user id and nickname come from local values.
        val myChat = response.copy(
            commentNo = response.commentNo ?: System.currentTimeMillis(),
            contents = contents,
            userId = ShoppingLiveViewerSdkConfigsManager.getUserResultUserId(),
            userNickName = ShoppingLiveViewerSdkConfigsManager.getUserResultValidNickName(),
        )
        // The filter keeps the echo out when a socket or poll update has already delivered the
        // same commentNo.
        chatListViewModelHelper.addChatItems(
            filterDuplicateUserChat(
                listOf(
                    ShoppingLiveViewerUserChatItem(
                        myChat,
                        ShoppingLiveViewerSdkConfigsManager.getUserResultUserId().orEmpty()
                    ) {
                        onLongClickChat(myChat)
                    }
                )
            ),
            true
        )
        // 리워드 프로그램 채팅 작성 기록
        ShoppingLiveRewardPreferenceHelper.setWriteCommentOnce(getBroadcastId())
        showParticipateInPromotionCompleteSnackBarIfNeeded(contents)
        // Clears the once-only helper after a success. For viewers that are not external, this
        // does nothing.
        resetRequestExternalRenewAccessTokenOnlyOneHelper()
    }

    private fun onErrorCreateChat(error: RetrofitError, contents: String, commentType: String) {
        // The failed message is shown in the list before any agreement handling starts.
        updateChatItemsIfError(error, contents, commentType)
        // onErrorIfSolution receives a retry lambda that resends the same contents and
        // commentType. Whether and when it runs is decided by agreementHelper.
        agreementHelper.onErrorIfSolution(error) {
            // API 재요청
            requestCreateChat(contents, commentType)
        }
    }

    private fun updateChatItemsIfError(error: RetrofitError, contents: String, commentType: String) {
        val message = error.errorMessage
        // When the server message equals the text of R.string.k2, it is shown as a system line.
        // Any other error adds a user item holding the typed contents instead.
        if (message == ResourceUtils.getString(R.string.k2)) {
            chatListViewModelHelper.addChatItems(
                listOf(ShoppingLiveViewerSystemChatItem(message.orEmpty())),
                true
            )
        } else {
            val result = ShoppingLiveViewerLiveChatResult(
                null,
                null,
                contents,
                commentType,
                ShoppingLiveViewerSdkConfigsManager.getUserResultUserId(),
                ShoppingLiveViewerSdkConfigsManager.getUserResultValidNickName(),
            )
            // The long-press handler is null, so this failed item never opens the report dialog.
            chatListViewModelHelper.addChatItems(
                listOf(
                    ShoppingLiveViewerUserChatItem(
                        result,
                        ShoppingLiveViewerSdkConfigsManager.getUserResultUserId().orEmpty(),
                        null
                    )
                ),
                true
            )
        }
    }
    // endregion

    // region < 채팅 신고 >

    private fun onLongClickChat(result: ShoppingLiveViewerLiveChatResult?): Boolean {
        // Reporting is switched off entirely by the UI config. A null result also ends here, with
        // false.
        val isEnable = ShoppingLiveViewerSdkUiConfigsManager.isChatReportEnable()
        if (isEnable && result != null) {
            // 내 채팅은 신고 불가, 로그인이 필요한 설정이면 비로그인 사용자 차단
            val isOwnerComment =
                result.isMyComment(ShoppingLiveViewerSdkConfigsManager.getUserResultUserId())
            // Own comments are never reportable. Other comments are reportable unless the UI
            // config requires login and the user is logged out. Example: another user's chat,
            // login required and logged out gives false.
            val isReportAllowed = when {
                isOwnerComment.not() -> {
                    when {
                        ShoppingLiveViewerSdkUiConfigsManager.isChatReportNeedToLogin() -> {
                            isNotLoggedIn().not()
                        }

                        else -> {
                            true
                        }
                    }
                }

                else -> {
                    false
                }
            }
            if (isReportAllowed) {
                // A long press while writing only closes write mode and returns false. No event is
                // sent and no dialog opens.
                if (checkAndFinishWriteChatMode()) return false
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.LIVE_LIVE_CHAT_REPORT
                )
                updateShowReportDialog(result)
                // Returns true only when the report dialog was requested.
                return true
            }
        }
        return false
    }

    private fun requestReportChat(commentNo: Long?) {
        // With a null commentNo, no request is made and the failure is only logged.
        commentNo?.let {
            requestApi(
                {
                    repository.requestChatReport(getBroadcastId(), it)
                },
                {
                    val message =
                        "$TAG > requestReportChat() : \n" +
                                "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, commentNo=$commentNo \n" +
                                "(2) 응답데이터 : 없음"
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast/{id}/comment-report - $message")
                    onSuccessReportChat()
                },
                { error ->
                    val errorMessage =
                        "$TAG > requestReportChat() : \n" +
                                "(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId}, commentNo=$commentNo \n" +
                                "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}"
                    ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{id}/comment-report - $errorMessage", error.throwable)
                    // it is the non-null commentNo, so a retry after agreement resends the same
                    // comment.
                    onFailureReportChat(error, it)
                }
            )
        } ?: run {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, "$TAG > requestReportChat 요청 실패 > liveId:${getBroadcastId()} > commentNo null"
            )
        }
    }

    private fun onSuccessReportChat() {
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.h9),
                iconResId = R.drawable.u3,
            )
        )
        // A successful report also clears the once-only helper, just like a successful send.
        resetRequestExternalRenewAccessTokenOnlyOneHelper()
    }

    private fun onFailureReportChat(
        error: RetrofitError,
        commentNo: Long
    ) {
        // The generic API error snack bar shows before any agreement-driven retry.
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo()
        )
        // The retry calls requestReportChat again with the same commentNo, so that call runs its
        // own success and failure handling.
        agreementHelper.onErrorIfSolution(error) {
            // API 재요청
            requestReportChat(commentNo)
        }
    }

    // endregion

    // region < 공지 생성/삭제 실패 >

    private fun onFailureCreateNotice(error: RetrofitError) {
        // A server message wins. Otherwise a timeout gets R.string.v2, and then the network state
        // chooses between R.string.c9 when connected and R.string.i9 when not. Example: no server
        // message, no timeout and the network down gives i9.
        val message = when {
            error.hasServerErrorMessage() -> error.errorMessage.orEmpty()

            error.isTimeout() -> ResourceUtils
                .getString(R.string.v2)

            NetworkCallbackHelper.isNetworkConnected() -> ResourceUtils
                .getString(R.string.c9)

            else -> ResourceUtils
                .getString(R.string.i9)
        }
        // Shown with autoDismissSeconds set to 9 and the B3 icon.
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = message,
                iconResId = R.drawable.B3,
                autoDismissSeconds = 9,
            )
        )
    }

    private fun onFailureDeleteLiveNotice(error: RetrofitError) {
        // Unlike notice creation, this ignores any server message and chooses only by timeout and
        // connectivity. It also sets no autoDismissSeconds.
        val message = when {
            error.isTimeout() -> ResourceUtils
                .getString(R.string.v2)

            NetworkCallbackHelper.isNetworkConnected() -> ResourceUtils
                .getString(R.string.c9)

            else -> ResourceUtils
                .getString(R.string.i9)
        }
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = message,
                iconResId = R.drawable.B3,
            )
        )
    }

    // endregion

    // region < Action >

    fun onChatListScrolledToMostBottom() {
        // Reaching the bottom hides the recent-chat prompt.
        updateIsRecentChatVisible(false)
    }

    fun onClickChatList(isChatScrollable: Boolean) {
        // A tap while writing only closes write mode. No event is sent and nothing folds.
        if (checkAndFinishWriteChatMode()) return
        // This event is sent even when the fold check below then refuses to change anything.
        ShoppingLiveViewerAceClient.sendAceLiveEventSet(
            ShoppingLiveViewerLiveAceEventSet.LIVE_CHAT_LIST
        )
        if (isFoldOrUnfoldChatPossible(isChatScrollable).not()) return

        // Unfolding sends its own event, while folding sends none.
        when {
            isChatFoldedValue() -> {
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.LIVE_LIVE_EXPAND_CHAT
                )
                updateIsChatFolded(false)
            }

            else -> {
                updateIsChatFolded(true)
            }
        }
    }

    private fun isFoldOrUnfoldChatPossible(isChatScrollable: Boolean): Boolean {
        val isChatFolded =
            isChatFoldedValue()
        val isLiveStarted =
            liveStatus.value?.isStarted() == true

        // Needs a started live, portrait orientation, and either an unfolded chat or a folded chat
        // with a scrollable list. Example: started, folded, not scrollable and portrait gives
        // false, so that tap neither expands nor folds.
        return isLiveStarted && (isChatFolded && isChatScrollable || !isChatFolded) && !isLandscape()
    }

    fun onClickWriteChatBackKey() {
        checkAndFinishWriteChatMode()
    }

    /**
     * Returns whether the tap was used up to close write mode.
     */
    fun onClickPlayer(): Boolean =
        checkAndFinishWriteChatMode()

    fun onClickSend() {
        val contents = writeContents
        // Empty text only clears the input, and nothing is sent. Text made only of spaces is not
        // empty and is sent.
        if (contents.isEmpty()) {
            updateClearWriteContents()
            return
        }

        when {
            // Managers post notices instead of chats, and skip question mode and the login snack
            // bar.
            isManger() -> requestCreateLiveNotice(contents)

            else -> {
                val commentType =
                    when (isQuestionToggled.value == true) {
                        true -> {
                            ShoppingLiveViewerAceClient.sendAceEvent(
                                ShoppingLiveViewerAceEvent.LIVE_LIVE_QUESTION_SEND
                            )
                            "QUESTION"
                        }

                        else -> {
                            ShoppingLiveViewerAceClient.sendAceEvent(
                                ShoppingLiveViewerAceEvent.LIVE_LIVE_CHAT_SEND
                            )
                            "CHATTING"
                        }
                    }
                // The once-only helper is cleared before each chat send, as it is before each
                // report.
                resetRequestExternalRenewAccessTokenOnlyOneHelper()
                // This reads writeContents, which still holds the text because
                // updateClearWriteContents runs last.
                showExternalLoginSnackBarIfNeeded()
                requestCreateChat(contents, commentType)
            }
        }
        // Runs after the request has started in both branches, so the input clears without waiting
        // for the response.
        updateClearWriteContents()
    }

    fun onClickStartChat() {
        // Both callbacks call startChat, so write mode opens whichever of the two paths
        // checkAgreement takes.
        agreementHelper.checkAgreement(
            ShoppingLiveViewerAgreementFragmentStartType.CHAT,
            {
                startChat()
            },
            {
                startChat()
            },
            TAG
        )
    }

    private fun startChat() {
        ShoppingLiveViewerAceClient.sendAceLiveEventSet(
            ShoppingLiveViewerLiveAceEventSet.LIVE_CHAT
        )
        updateStartWriteChat(true)
    }

    fun onClickQuestionToggle() {
        // Flips the current value, treating null as off.
        val isToggled =
            _isQuestionToggled.value != true
        updateIsQuestionToggled(isToggled)

        // 처음 질문 토글을 켰을 때만 안내 스낵바 노출
        if (isToggled && isQuestionToggledOnce.not()) {
            updateShowSnackBar(
                ShoppingLiveViewerSnackBarInfo(
                    message = ResourceUtils.getString(R.string.f9),
                    autoDismissSeconds = 9,
                )
            )
            // This flag is reset on page deselection, so the guide shows once per page cycle.
            isQuestionToggledOnce = true
        }
    }

    fun onClickRecentChat() {
        chatListViewModelHelper.onClickRecentChat()
    }

    fun onClickNoticePin() {
        // A null pin value counts as unselected, so the first tap selects it.
        updateIsNoticePinSelected(!isNoticePinSelected())
    }

    fun onClickFixedNotice() {
        // Landscape opens the notice tab in the expanded view, and portrait opens it in the half
        // view, with no header in either case.
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                if (isLandscape()) ShoppingLiveViewerModalWebViewType.ExpandedViewType
                else ShoppingLiveViewerModalWebViewType.HalfViewType,
                ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
                ShoppingLiveViewerUrl.getLiveNoticeTabUrl(getBroadcastId())
            )
        )
    }

    fun onConfigurationChanged() {
        // An orientation change folds the chat and asks the helper to scroll to the bottom.
        updateIsChatFolded(true)
        chatListViewModelHelper.updateScrollToMostBottom()
    }

    fun onWriteContentsChanged(contents: String) {
        // Only stores the text. Sending, the keyword checks and the question-toggle reset all read
        // it from here.
        writeContents = contents
    }

    // endregion

    // region < Dialog >

    fun onClickDeleteNotice() {
        // Does nothing when there is no fixed notice or its id is null.
        fixedNoticeResult.value?.id?.let { noticeId ->
            updateShowDeleteNoticeDialog(noticeId)
        }
    }

    fun onClickDeleteNoticeDialogOk(noticeId: Long) {
        requestDeleteLiveNotice(noticeId)
    }

    fun onClickReportDialogOkButton(commentNo: Long?) {
        // The once-only helper is cleared before the report request, as it is for sends.
        resetRequestExternalRenewAccessTokenOnlyOneHelper()
        requestReportChat(commentNo)
    }

    // endregion

    // region < 공지 >

    private fun isNoticePinSelected() =
        _isNoticePinSelected.value == true

    fun updateWatchingRewardChatNotice(value: String) {
        // addWatchingRewardChatNotice is launched on viewModelScope, so it runs on the main
        // dispatcher.
        viewModelScope.launch {
            addWatchingRewardChatNotice(value)
        }
    }

    // endregion

    // region < Chat Enter Entrance >

    fun onItemRangeInserted(increasedCount: Int) {
        viewModelScope.launch {
            // Waits 100 ms. The first insertion of a cycle then starts the entrance animation with
            // increasedCount and clears the flag, and every later insertion is passed to the
            // helper.
            delay(100L)
            when (isShowChatEntranceAnim) {
                true -> {
                    // 채팅 최초 삽입 - 입장 애니메이션 시작
                    updateStartEntranceAnim(increasedCount)
                    isShowChatEntranceAnim = false
                }

                else ->
                    chatListViewModelHelper.onItemRangeInserted(increasedCount)
            }
        }
    }

    // endregion

    // region < Keyboard Visibility Changed >

    fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Keyboard state is stored as write mode in dataStore. That value in turn drives
        // isKeyboardVisible and the question and delete-notice mediators.
        dataStore.updateIsWriteChatMode(isVisible)
    }
    // endregion

    // region < External Login >

    private fun showExternalLoginSnackBarIfNeeded() {
        // The login prompt shows only when isNeedToShowExternalLoginSnackBarOnChat is true, the
        // status shows promotion keywords, and the typed text contains at least one keyword.
        if (isNeedToShowExternalLoginSnackBarOnChat().not()) return

        if (liveStatus.value?.isPromotionKeywordVisible().isNullOrFalse()) return

        val isPromotionKeywordContains =
            promotionKeywordList.any { writeContents.contains(it) }

        if (isPromotionKeywordContains.not()) return

        val subTitle = ResourceUtils.getString(R.string.n9)
        val message = ResourceUtils.getString(R.string.m9)
        val buttonMessage = ResourceUtils.getString(R.string.l9)
        // When the snack bar is dismissed, write mode closes and external login starts.
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                subject = subTitle,
                message = message,
                iconResId = -1,
                actionButtonTitle = buttonMessage,
                onDismiss = {
                    updateStartWriteChat(false)
                    ShoppingLiveViewerSdkConfigsManager.loginExternal()
                }
            )
        )
    }

    /**
     * Runs after a successful send. It needs a keyword match and keyword display on, and the user
     * must not be in the login-needed state, so it never shows for the same conditions as the
     * login prompt.
     */
    private fun showParticipateInPromotionCompleteSnackBarIfNeeded(contents: String) {
        val isPromotionKeywordContains =
            promotionKeywordList.any { contents.contains(it) }

        if (isPromotionKeywordContains.not()) return

        if (liveStatus.value?.isPromotionKeywordVisible().isNullOrFalse()) return

        if (isNeedToShowExternalLoginSnackBarOnChat()) return

        // The promotion chat event is sent only when the completion snack bar is about to show.
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_EVT_CHAT_SEND)
        updateShowSnackBar(
            ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.e9),
                autoDismissSeconds = 9,
            )
        )
    }

    private fun isNeedToShowExternalLoginSnackBarOnChat(): Boolean {
        // True when the user is not externally logged in and the UI config does not require login
        // to write.
        return ShoppingLiveViewerSdkConfigsManager.isExternalLoggedIn().not()
                && ShoppingLiveViewerSdkUiConfigsManager.isChatWriteNeedToLogin().not()
    }

    private fun resetRequestExternalRenewAccessTokenOnlyOneHelper() {
        // Only external viewers drop the helper. For other viewers the field is left as it is.
        when {
            ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not() -> Unit
            else -> requestExternalRenewAccessTokenOnlyOneHelper = null
        }
    }

    // endregion

    fun isManger() =
        _isManager.value == true

    /**
     * When write mode is open, this closes it and returns true. Callers use that result to stop
     * their own handling of the tap or press.
     */
    fun checkAndFinishWriteChatMode(): Boolean {
        if (isWriteChatMode()) {
            updateStartWriteChat(false)
            return true
        }
        return false
    }

    // region < Update Values >
    private fun updateStartEntranceAnim(increasedCount: Int) {
        // Set directly with value, so it must be called from the main thread. onItemRangeInserted
        // calls it from viewModelScope.
        _startEntranceAnim.value =
            increasedCount
    }

    private fun updatePrepareEntranceAnim() {
        _prepareEntranceAnim.value =
            Unit
    }

    private fun updateShowReportDialog(result: ShoppingLiveViewerLiveChatResult) {
        _showReportChatDialog.value =
            result
    }

    private fun updateShowDeleteNoticeDialog(noticeId: Long) {
        _showDeleteNoticeDialog.value =
            noticeId
    }

    fun updateStartWriteChat(isStart: Boolean) {
        _startWriteChat.value =
            isStart
        // Closing write mode also closes any current snack bar through
        // ShoppingLiveCommonSnackBar.closeCurrentSnackBar. Nothing happens when that is null.
        when (isStart) {
            true -> Unit
            else -> ShoppingLiveCommonSnackBar.closeCurrentSnackBar?.invoke()
        }
    }

    private fun updateIsNoticePinSelected(isSelected: Boolean) {
        _isNoticePinSelected.value =
            isSelected
    }

    private fun updateIsDeleteNoticeVisible(isVisible: Boolean) {
        _isDeleteNoticeVisible.value =
            isVisible
    }

    private fun updateIsStartChatVisible(isVisible: Boolean) {
        _isStartChatVisible.value =
            isVisible
    }

    private fun updateIsManager(isManager: Boolean) {
        when {
            // External viewers are never managers, whatever the server reports.
            ShoppingLiveViewerSdkConfigsManager.isExternalViewer() -> {
                _isManager.value = false
                return
            }

            else -> _isManager.value = isManager
        }
    }

    private fun updateIsChatVisible(isVisible: Boolean) {
        _isChatVisible.value =
            isVisible
    }

    private fun updateIsChatShadowVisible(isVisible: Boolean) {
        _isChatShadowVisible.value =
            isVisible
    }

    private fun updateIsQuestionToggled(isToggled: Boolean) {
        _isQuestionToggled.value =
            isToggled
    }

    /**
     * Public so that the view can report the end of the fixed-notice animation, which then feeds
     * the delete-notice check.
     */
    fun updateIsFixedNoticeAnimFinished(isFinished: Boolean) {
        isFixedNoticeAnimFinished.value =
            isFinished
    }

    fun updateIsRecentChatVisible(isVisible: Boolean) {
        // Landscape always hides the recent-chat prompt.
        chatListViewModelHelper.updateIsRecentChatVisible(
            isVisible && !isLandscape()
        )
    }

    private fun updateIsChatFolded(isFolded: Boolean) {
        // Writes to dataStore, and isChatFolded then updates the visibility, shadow and scroll
        // mediators.
        dataStore.updateIsChatFolded(isFolded)
    }

    private fun updateClearWriteContents() {
        // The field is cleared before the event fires, so any code reacting to clearWriteContents
        // already sees an empty buffer.
        writeContents = ""
        _clearWriteContents.value = Unit
    }
    // endregion

    // region < Live Update >

    override fun callBackAtPollingTime(pollingType: PollingType) {
        // Only LIVE_CHAT polling ticks load chat. Every other type is ignored here.
        if (pollingType != PollingType.LIVE_CHAT) return
        viewModelScope.launch {
            requestLiveChatList("callBackAtPollingTime")
        }
    }

    override fun onUpdateIsLiveTimeMachineFinishViewVisible(value: Boolean) {
        // Any change of the finish-view flag, whether it shows or hides, closes write mode.
        checkAndFinishWriteChatMode()
    }

    override fun onUpdateIsOsPip(value: Boolean) {
        // Only entering PIP closes write mode. Leaving PIP does nothing here.
        if (value) checkAndFinishWriteChatMode()
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        // The base handling runs first, then this class's own reset or reload.
        super.onUpdateIsPageSelected(value)
        if (!value) {
            // 페이지 선택 해제 시 채팅 상태 초기화
            rewardChatNoticeHelper.onPageNotSelected()
            chatListViewModelHelper.clearChatItems()
            chatListNext = 0L
            isQuestionToggledOnce = false
            isShowChatEntranceAnim = true
            // The prepare check runs both before and after the reset steps. Each time the helper
            // reports that an entrance animation is needed, the view is told to prepare.
            if (chatListViewModelHelper.isEntranceAnimNeeded()) {
                updatePrepareEntranceAnim()
            }
            updateIsChatFolded(true)
            updateIsQuestionToggled(false)
            updateIsRecentChatVisible(false)
            updateClearWriteContents()
            updateIsNoticePinSelected(false)
            updateFixedNotice(null)
            updateChatNotice(null)
            // Marked as finished so that a leftover animation state cannot block the delete-notice
            // check.
            updateIsFixedNoticeAnimFinished(true)
            if (chatListViewModelHelper.isEntranceAnimNeeded()) {
                updatePrepareEntranceAnim()
            }
            promotionKeywordList.clear()
            // Manager state is cleared here, and the next DEFAULT extras response sets it again.
            updateIsManager(false)
        } else if (chatListViewModelHelper.hasChatList()) {
            // Selected again after that reset: the chat unfolds and its list is asked anew, as when
            // the page was first shown (whose list the configuration's arrival asks for).
            updateIsChatFolded(false)
            // Loads from chatListNext, which the reset above set to 0.
            requestLiveChatList("onUpdateIsPageSelected")
        }
    }

    override fun onUpdateSocketChatNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {
        viewModelScope.launch {
            // Runs on the main dispatcher so that the dataStore update and the list line are made
            // there.
            updateChatNotice(result)
        }
    }

    override fun onUpdateSocketFixedNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {
        viewModelScope.launch {
            updateFixedNotice(result)
        }
    }

    override fun onUpdateInitConfigurationResult(value: ShoppingLiveInitConfigurationResult) {
        // Loads chat once the configuration arrives, using chatListNext as it stands, which is 0
        // after a page reset.
        requestLiveChatList("onUpdateLiveConfigurationResult")
    }

    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        // The pause or resume system line is checked on every live info update, before the status
        // checks.
        updateSystemChat()

        val status = value.status
        // A blind status closes write mode. A status that is not started, or a missing status,
        // folds the chat.
        if (status?.isBlind().isTrue()) {
            checkAndFinishWriteChatMode()
        }
        if (status?.isStarted().isNullOrFalse()) {
            updateIsChatFolded(true)
        }
    }

    override fun onUpdateLiveExtraResult(
        value: ShoppingLiveExtraResult,
        requestParams: ShoppingLiveExtraRequestParams,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    ) {
        // The manager flag is taken only from DEFAULT-type requests, so other requests never
        // change it.
        if (requestParams.type == ShoppingLiveExtraRequestParamsType.DEFAULT) {
            updateIsManager(value.isManager.isTrue())
        }
        updateChatNoticeIfPollingMode(value, isPollingMode, pollingModeStartTime)
        updateFixedNoticeByExtrasResult(requestParams, value, isPollingMode)
    }

    private fun updateChatNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {
        // Stores the result even when it is null. A list line is added only when the trimmed
        // message is non-null and an application context exists, and each notice line gets a
        // random color from that context.
        dataStore.updateChatNotice(result)
        val message = result
            ?.message
            .getTrimmedString()

        if (message != null) {
            ShoppingLiveViewerSdkManager.applicationContext?.let { context ->
                chatListViewModelHelper.addChatItems(
                    listOf(
                        ShoppingLiveViewerNoticeChatItem(
                            message,
                            context.getNoticeRandomColor(),
                        )
                    ),
                    true
                )
            }
        }
    }

    private fun updateChatNoticeIfPollingMode(
        result: ShoppingLiveExtraResult,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    ) {
        val chatNotice = result.chatNotice
        val noticeMessage = chatNotice?.message
        // The stored notice is read before any update, so the id comparison below uses the
        // previous value.
        val currentChatNotice = chatNoticeResult.value

        // 폴링 모드에서 아직 노출되지 않은 채팅 공지만 추가
        if (chatNotice != null && noticeMessage != null && isPollingMode && pollingModeStartTime != null &&
            chatNotice.isPastNoticeOnPollingMode(pollingModeStartTime).not() &&
            (currentChatNotice == null || currentChatNotice.id != chatNotice.id)
        ) {
            // Example: in polling mode, notice id 7 is not past the start time and the stored id
            // is 5, so notice 7 is stored and added to the list. The next poll with id 7 adds
            // nothing.
            updateChatNotice(
                ShoppingLiveViewerSessionIoNoticeResult(
                            message = noticeMessage, id = chatNotice.id,
                            noticeType = ShoppingLiveViewerLiveNoticeType.CHAT
                        )
            )
        }
    }

    private fun updateFixedNotice(result: ShoppingLiveViewerSessionIoNoticeResult?) {
        dataStore.updateFixedNotice(result)
    }

    private fun updateFixedNoticeByExtrasResult(
        requestParams: ShoppingLiveExtraRequestParams,
        result: ShoppingLiveExtraResult,
        isPollingMode: Boolean
    ) {
        val currentFixedNotice = fixedNoticeResult.value
        val fixedNotice = result.fixedNotice
        val fixedNoticeMessage = fixedNotice?.message

        // DEFAULT requests set the fixed notice when one is present but never clear it. In polling
        // mode, a missing notice clears it and a different id replaces it. Other requests outside
        // polling mode change nothing.
        when {
            requestParams.type == ShoppingLiveExtraRequestParamsType.DEFAULT -> {
                if (fixedNotice != null && fixedNoticeMessage != null) {
                    updateFixedNotice(
                        ShoppingLiveViewerSessionIoNoticeResult(
                            message = fixedNoticeMessage, id = fixedNotice.id,
                            noticeType = ShoppingLiveViewerLiveNoticeType.FIXED_CHAT
                        )
                    )
                }
            }

            isPollingMode -> {
                when {
                    // A null fixed notice in a polling response clears the stored notice, even
                    // when none was set.
                    fixedNotice == null -> updateFixedNotice(null)

                    // 저장된 고정 공지와 아이디가 다를 때만 갱신
                    fixedNoticeMessage != null && currentFixedNotice?.id != fixedNotice.id -> {
                        updateFixedNotice(
                            ShoppingLiveViewerSessionIoNoticeResult(
                            message = fixedNoticeMessage, id = fixedNotice.id,
                            noticeType = ShoppingLiveViewerLiveNoticeType.FIXED_CHAT
                        )
                        )
                    }
                }
            }
        }
    }

    override fun onUpdatePromotionResult(value: ShoppingLivePromotionsResult) {
        // A null events list keeps the previous keywords. Otherwise the keywords of PROGRESS
        // events replace them, and null events and null keyword lists are skipped.
        val events =
            value.events ?: return

        promotionKeywordList.clear()
        promotionKeywordList.addAll(
            events
                .filter { it?.status == ShoppingLivePromotionStatus.PROGRESS }
                .map { it?.missionKeywords }
                .flatMap { it ?: emptyList() }
        )
    }

    // endregion

    // region LifecycleEvent
    override fun onStop(owner: LifecycleOwner) {
        // Only marks the stop, and the refresh happens on the next onStart.
        isStopped =
            true
    }

    override fun onStart(owner: LifecycleOwner) {
        // Only a start that follows a stop refreshes: it scrolls to the bottom and loads from the
        // current cursor. The first start does nothing here.
        if (isStopped) {
            chatListViewModelHelper.updateScrollToMostBottom()
            requestLiveChatList("onStart")
            isStopped =
                false
        }
    }
    // endregion LifecycleEvent

    companion object {
        /**
         * Used as the log tag and as the prefix of every log message in this class.
         */
        private val TAG =
            ShoppingLiveViewerLiveChatViewModel::class.java.simpleName
    }
}
