package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewHelper
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel

/**
 * The live page's chat list: the chat view model's items, scrolls and visibility drive the list
 * helper, and the list's clicks, scrolls and insertions go back to the view model.
 */
internal class ShoppingLiveViewerLiveChatViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver, ShoppingLiveViewerChatListViewHelper.Listener {

    private val liveChatViewModel: ShoppingLiveViewerLiveChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveChatViewModel::class.java]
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
        liveChatViewModel.apply {
            observe(chatItems, viewLifecycleOwner) { chatListViewHelper.updateChatItems(it) }
            observe(scrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.scrollToMostBottom() }
            observe(smoothScrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.smoothScrollToMostBottom(it) }
            observe(forceScrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.forceScrollToMostBottom(it) }
            observe(isRecentChatVisible, viewLifecycleOwner) { chatListViewHelper.setIvRecentChatVisibility(it) }
            observe(isChatVisible, viewLifecycleOwner) { chatListViewHelper.setLayoutChatVisibility(it) }
            observe(isChatShadowVisible, viewLifecycleOwner) { chatListViewHelper.setShadowChatVisibility(it) }
            observe(isLandscape, viewLifecycleOwner) {
                chatListViewHelper.onRotation(it)
                chatListViewHelper.onConfigurationChanged(it)
            }
        }
    }

    override fun hasFixedNotice(): Boolean = binding.chatBinding.contentLayout.isVisible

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

    /** The list reports where it settled after the release through onCheckIsChatOnBottomFinished. */
    override fun onTouchUpChat() = Unit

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

    override fun onDestroy(owner: LifecycleOwner) {
        chatListViewHelper.onDestroy()
    }
}
