/*
 * Connects the replay chat view model to the shared chat list controller. At construction, the
 * base class is handed the model's LiveData to observe, and the fixed notice is observed here.
 * Each list callback is forwarded back to the model. The view model comes lazily from the given
 * store owner, so it is the instance the other parts under that owner share. Since init reads it
 * immediately, the owner must be able to supply it at construction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayChatViewModel

/**
 * The replay page's chat list, bound as the live page's is: the replay chat view model's items
 * (the chats up to the played second), scrolls and visibility drive the list helper, and the
 * list's clicks, scrolls and insertions go back to the view model.
 */
internal class ShoppingLiveViewerReplayChatViewController(
    binding: LayoutShoppingLiveViewerReplayBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    viewLifecycleOwner: LifecycleOwner,
) : ShoppingLiveViewerChatViewController(binding.chatBinding, binding.secondImage, viewLifecycleOwner) {

    /**
     * Lazy, but resolved at once by init.
     */
    private val replayChatViewModel: ShoppingLiveViewerReplayChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayChatViewModel::class.java]
    }

    init {
        replayChatViewModel.apply {
            // Observed with the view lifecycle owner given to the base class, so updates stop with
            // that lifecycle.
            observeChatList(chatItems, scrollToMostBottom, smoothScrollToMostBottom, isRecentChatVisible, isChatVisible, isChatShadowVisible, isLandscape)
            // A null notice passes null to setFixedNotice.
            observe(fixedNotice, viewLifecycleOwner) { setFixedNotice(it?.message) }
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

    /**
     * Touch-down on the chat list does nothing on the replay page.
     */
    override fun onTouchDownChat() = Unit

    override fun onCheckIsChatOnBottomFinished(isChatOnBottom: Boolean) {
        // The recent-chat button shows whenever the list is not at its bottom.
        replayChatViewModel.updateIsRecentChatVisible(!isChatOnBottom)
    }

    override fun onChatScrolledUp() {
        // Scrolling up always shows the recent-chat button.
        replayChatViewModel.updateIsRecentChatVisible(true)
    }

    override fun onChatListScrolledToMostBottom() {
        replayChatViewModel.onChatListScrolledToMostBottom()
    }

    override fun onChatItemsInserted(increasedCount: Int) {
        // The number of inserted rows goes to the model.
        replayChatViewModel.onItemRangeInserted(increasedCount)
    }
}
