package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewHelper
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayChatViewModel

/**
 * The replay page's chat list, bound as the live page's is: the replay chat view model's items
 * (the chats up to the played second), scrolls and visibility drive the list helper, and the
 * list's clicks, scrolls and insertions go back to the view model.
 */
internal class ShoppingLiveViewerReplayChatViewController(
    binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver, ShoppingLiveViewerChatListViewHelper.Listener {

    private val replayChatViewModel: ShoppingLiveViewerReplayChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayChatViewModel::class.java]
    }

    private val chatListViewHelper = ShoppingLiveViewerChatListViewHelper(
        binding.chatBinding,
        binding.secondImage,
        viewLifecycleOwner.lifecycleScope,
        this
    )

    init {
        chatListViewHelper.initRvChat()
        chatListViewHelper.initIvRecentChat()
        chatListViewHelper.initTvFixedNotice()
        initObservers()
    }

    private fun initObservers() {
        replayChatViewModel.apply {
            observe(chatItems, viewLifecycleOwner) { chatListViewHelper.updateChatItems(it) }
            observe(scrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.scrollToMostBottom() }
            observe(smoothScrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.smoothScrollToMostBottom(it) }
            observe(isRecentChatVisible, viewLifecycleOwner) { chatListViewHelper.setIvRecentChatVisibility(it) }
            observe(isChatVisible, viewLifecycleOwner) { chatListViewHelper.setLayoutChatVisibility(it) }
            observe(isChatShadowVisible, viewLifecycleOwner) { chatListViewHelper.setShadowChatVisibility(it) }
            observe(isLandscape, viewLifecycleOwner) {
                chatListViewHelper.onRotation(it)
                chatListViewHelper.onConfigurationChanged(it)
            }
        }
    }

    override fun hasFixedNotice(): Boolean = replayChatViewModel.hasFixedNotice()

    override fun isChatListFolded(): Boolean = replayChatViewModel.isChatListFolded()

    override fun onClickChatList(isChatScrollable: Boolean) {
        replayChatViewModel.onClickChatList(isChatScrollable)
    }

    override fun onClickRecentChat() {
        replayChatViewModel.onClickRecentChat()
    }

    override fun onTouchDownChat() = Unit

    /** The list reports where it settled after the release through onCheckIsChatOnBottomFinished. */
    override fun onTouchUpChat() = Unit

    override fun onCheckIsChatOnBottomFinished(isChatOnBottom: Boolean) {
        replayChatViewModel.updateIsRecentChatVisible(!isChatOnBottom)
    }

    override fun onChatScrolledUp() {
        replayChatViewModel.updateIsRecentChatVisible(true)
    }

    override fun onChatListScrolledToMostBottom() {
        replayChatViewModel.onChatListScrolledToMostBottom()
    }

    override fun onChatItemsInserted(increasedCount: Int) {
        replayChatViewModel.onItemRangeInserted(increasedCount)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        chatListViewHelper.onDestroy()
    }
}
