/*
 * Binds the live chat view model to the shared chat controller base, which owns the list helper
 * and is given the chat binding and a second image view. The base is told which LiveData to
 * observe for items, scrolling and visibility. It calls back through the overrides here, each of
 * which forwards to the view model, so list events and state changes form a loop through the
 * model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel

/**
 * The live page's chat list: the chat view model's items, scrolls and visibility drive the list
 * helper, and the list's clicks, scrolls and insertions go back to the view model.
 */
internal class ShoppingLiveViewerLiveChatViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    viewLifecycleOwner: LifecycleOwner,
) : ShoppingLiveViewerChatViewController(binding.chatBinding, binding.secondImage, viewLifecycleOwner) {

    private val liveChatViewModel: ShoppingLiveViewerLiveChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveChatViewModel::class.java]
    }

    init {
        liveChatViewModel.apply {
            observeChatList(chatItems, scrollToMostBottom, smoothScrollToMostBottom, isRecentChatVisible, isChatVisible, isChatShadowVisible, isLandscape)
            // A forced scroll goes straight to the list helper with the emitted value.
            observe(forceScrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.forceScrollToMostBottom(it) }
            // A null notice result passes a null message on to setFixedNotice.
            observe(fixedNoticeResult, viewLifecycleOwner) { setFixedNotice(it?.message) }
            showRewardChatNotice.observeNonNull(viewLifecycleOwner) { updateWatchingRewardChatNotice(it) }
        }
    }

    /**
     * A fixed notice counts as present exactly when the notice layout is visible, so the view's
     * state decides here, not the model's.
     */
    override fun hasFixedNotice(): Boolean = binding.chatBinding.contentLayout.isVisible

    /**
     * A null fold state counts as unfolded.
     */
    override fun isChatListFolded(): Boolean = liveChatViewModel.isChatFolded.value == true

    override fun onClickChatList(isChatScrollable: Boolean) {
        liveChatViewModel.onClickChatList(isChatScrollable)
    }

    override fun onClickRecentChat() {
        liveChatViewModel.onClickRecentChat()
    }

    /** Touching the list while writing closes the write mode, as a tap on the player does. */
    override fun onTouchDownChat() {
        liveChatViewModel.checkAndFinishWriteChatMode()
    }

    /**
     * When the list is not at the bottom, the recent-chat shortcut should show.
     */
    override fun onCheckIsChatOnBottomFinished(isChatOnBottom: Boolean) {
        liveChatViewModel.updateIsRecentChatVisible(!isChatOnBottom)
    }

    override fun onChatScrolledUp() {
        liveChatViewModel.updateIsRecentChatVisible(true)
    }

    override fun onChatListScrolledToMostBottom() {
        liveChatViewModel.onChatListScrolledToMostBottom()
    }

    override fun onChatItemsInserted(increasedCount: Int) {
        liveChatViewModel.onItemRangeInserted(increasedCount)
    }
}
