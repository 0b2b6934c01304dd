package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.arraylist.ArrayListWithMaxSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/**
 * 채팅 목록 및 채팅창 스크롤 처리용 도우미 클래스
 */
class ShoppingLiveViewerChatListViewModelHelper {

    companion object {
        // 채팅 로그 최대 보관 갯수
        const val CHAT_MAX_COUNT = 1000
    }

    // 채팅 로그 목록
    private val mutableChatItems = MutableLiveData<ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>>()
    val chatItems: LiveData<ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>> = mutableChatItems

    // 채팅창을 맨 아래로 스크롤해야 함을 알림
    private val mutableScrollToMostBottom = MediatorLiveData<Unit>()
    val scrollToMostBottom: LiveData<Unit> = mutableScrollToMostBottom

    // 추가된 채팅 갯수 (맨 아래에 있을 때 부드럽게 스크롤)
    private val mutableSmoothScrollToMostBottom = MutableLiveData<Int>()
    val smoothScrollToMostBottom: LiveData<Int> = mutableSmoothScrollToMostBottom

    // 추가된 채팅 갯수 (맨 아래가 아니어도 강제로 스크롤)
    private val mutableForceScrollToMostBottom = MutableLiveData<Int>()
    val forceScrollToMostBottom: LiveData<Int> = mutableForceScrollToMostBottom

    // 새 채팅 버튼 표시 여부
    private val mutableIsRecentChatVisible = MutableLiveData<Boolean>()
    val isRecentChatVisible: LiveData<Boolean> = mutableIsRecentChatVisible.distinctUntilChanged()

    // 다음 채팅 추가 시 강제로 맨 아래로 스크롤해야 하는 경우 true
    private var isForceScrollToMostBottom: Boolean = false

    /** 채팅 목록 갱신 */
    private fun updateChatItems(chatItems: ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>) {
        mutableChatItems.value = chatItems
    }

    /** 추가된 채팅 갯수를 강제 스크롤용 값에 반영 */
    private fun updateForceScrollToMostBottom(newValue: Int) {
        mutableForceScrollToMostBottom.value = newValue
    }

    /** 추가된 채팅 갯수를 부드러운 스크롤용 값에 반영 */
    private fun updateSmoothScrollToMostBottom(newValue: Int) {
        mutableSmoothScrollToMostBottom.value = newValue
    }

    /** 채팅 추가 후 필요한 처리 진행 */
    fun addChatItems(value: List<ShoppingLiveViewerItem<*>>, isForceScrollToMostBottom: Boolean) {
        // An empty batch returns early, so the force-scroll flag is not touched and observers see
        // no emission.
        if (value.isEmpty()) return

        // Stored until the next insert; onItemRangeInserted consumes it once and then resets it.
        this.isForceScrollToMostBottom = isForceScrollToMostBottom

        // A fresh list is built and posted on every add instead of mutating the held one, so each
        // non-empty add emits a new value to observers.
        val chatItems = mutableChatItems.value ?: ArrayList()
        val modifiedChatItems = ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>(CHAT_MAX_COUNT)
        // Copying the old items before the new ones keeps chat order; at CHAT_MAX_COUNT = 1000 the
        // list is capped by ArrayListWithMaxSize.
        modifiedChatItems.addAll(chatItems)
        modifiedChatItems.addAll(value)
        updateChatItems(modifiedChatItems)
    }

    /** 채팅 목록을 초기화 */
    fun clearChatItems() {
        updateChatItems(ArrayListWithMaxSize())
    }

    /** 채팅 목록 존재 여부 반환 */
    fun hasChatList(): Boolean {
        // True even for an empty list after clearChatItems, since only a null value counts as no
        // list.
        return mutableChatItems.value != null
    }

    /** No chat is listed, so the next ones come in with the entrance animation. */
    fun isEntranceAnimNeeded(): Boolean = mutableChatItems.value.isNullOrEmpty()

    /** 새 채팅 버튼이 보이지 않는(채팅창이 맨 아래에 있는) 상태인지 확인 */
    fun isChatOnMostBottom(): Boolean {
        // A null visibility (never set) counts as being at the bottom.
        return mutableIsRecentChatVisible.value.isNullOrFalse()
    }

    /** 새 채팅 버튼 클릭 시 로그 전송 후 맨 아래로 스크롤 */
    fun onClickRecentChat() {
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_ROLL_DOWN_CHAT,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ROLL_DOWN_CHAT
        )

        updateScrollToMostBottom()
    }

    /**
     * 채팅이 추가된 경우 스크롤 방식을 결정함.<br>
     * 맨 아래에 있으면 부드럽게, 아니면 강제 스크롤이 요청된 경우에만 한 번 스크롤함.
     */
    fun onItemRangeInserted(increasedCount: Int) {
        // At the bottom the smooth scroll wins, and the force flag is left set for a later insert.
        if (isChatOnMostBottom()) {
            updateSmoothScrollToMostBottom(increasedCount)
        } else if (isForceScrollToMostBottom) {
            updateForceScrollToMostBottom(increasedCount)
            // Reset so the forced scroll happens for one insert only.
            isForceScrollToMostBottom = false
        }
    }

    /** 채팅 탭이 선택 해제되었을 때 처리 */
    fun onPageNotSelected() {
        // Cleared together with the list so a pending forced scroll does not fire on the next
        // page.
        isForceScrollToMostBottom = false
        clearChatItems()
    }

    /** 새 채팅 버튼 표시 여부를 변경함 */
    fun updateIsRecentChatVisible(value: Boolean) {
        mutableIsRecentChatVisible.value = value
    }

    /** 채팅창을 아래로 내려야만 하는 상황임을 알림 */
    fun updateScrollToMostBottom() {
        mutableScrollToMostBottom.value = Unit
    }
}
