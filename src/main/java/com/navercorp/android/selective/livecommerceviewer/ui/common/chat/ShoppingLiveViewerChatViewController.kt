/*
 * Connects a page's chat view model to ShoppingLiveViewerChatListViewHelper. The subclass passes
 * its LiveData to observeChatList, and every change is forwarded to the helper for as long as the
 * page's view lives. The helper's events come back through the Listener methods the subclass
 * implements.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveChatBinding
import com.navercorp.android.selective.livecommerceviewer.tools.arraylist.ArrayListWithMaxSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getNoticeRandomColor
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/**
 * A page's chat list (the live's or the replay's): its chat view model's items, scrolls and
 * visibility drive the list helper; the subclass hands the list's clicks, scrolls and insertions
 * back to its view model.
 */
internal abstract class ShoppingLiveViewerChatViewController(
    chatBinding: LayoutShoppingLiveChatBinding,
    shadowChat: View,
    protected val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver, ShoppingLiveViewerChatListViewHelper.Listener {

    /**
     * Built before the init block runs, with this controller as listener; its coroutines run on
     * the view lifecycle's scope and end with the page's view.
     */
    protected val chatListViewHelper = ShoppingLiveViewerChatListViewHelper(
        chatBinding,
        shadowChat,
        viewLifecycleOwner.lifecycleScope,
        this
    )

    /**
     * The list, the recent-chat button and the pinned notice are set up once, before any observer
     * delivers data.
     */
    init {
        chatListViewHelper.initRvChat()
        chatListViewHelper.initIvRecentChat()
        chatListViewHelper.initTvFixedNotice()
    }

    /**
     * The subclass must call this; until then the helper gets no items, scrolls or visibility
     * changes.
     */
    protected fun observeChatList(
        chatItems: LiveData<ArrayListWithMaxSize<ShoppingLiveViewerItem<*>>>,
        scrollToMostBottom: LiveData<Unit>,
        smoothScrollToMostBottom: LiveData<Int>,
        isRecentChatVisible: LiveData<Boolean>,
        isChatVisible: LiveData<Boolean>,
        isChatShadowVisible: LiveData<Boolean>,
        isLandscape: LiveData<Boolean>,
    ) {
        observe(chatItems, viewLifecycleOwner) { chatListViewHelper.updateChatItems(it) }
        observe(scrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.scrollToMostBottom() }
        observe(smoothScrollToMostBottom, viewLifecycleOwner) { chatListViewHelper.smoothScrollToMostBottom(it) }
        observe(isRecentChatVisible, viewLifecycleOwner) { chatListViewHelper.setIvRecentChatVisibility(it) }
        observe(isChatVisible, viewLifecycleOwner) { chatListViewHelper.setLayoutChatVisibility(it) }
        observe(isChatShadowVisible, viewLifecycleOwner) { chatListViewHelper.setShadowChatVisibility(it) }
        // A rotation is handled in two steps, onRotation first and then onConfigurationChanged,
        // both with the new landscape flag.
        observe(isLandscape, viewLifecycleOwner) {
            chatListViewHelper.onRotation(it)
            chatListViewHelper.onConfigurationChanged(it)
        }
    }

    /** The page's pinned notice in a notice colour; null hides it. */
    protected fun setFixedNotice(message: String?) {
        // The colour comes from getNoticeRandomColor on every call, even when the message is null.
        chatListViewHelper.setFixedNoticeVisibility(message, chatListViewHelper.tvFixedNotice.context.getNoticeRandomColor())
    }

    /** The list reports where it settled after the release through onCheckIsChatOnBottomFinished. */
    override fun onTouchUpChat() = Unit

    /**
     * Runs only if the controller has been added as an observer of a lifecycle; it releases the
     * helper.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        chatListViewHelper.onDestroy()
    }
}
