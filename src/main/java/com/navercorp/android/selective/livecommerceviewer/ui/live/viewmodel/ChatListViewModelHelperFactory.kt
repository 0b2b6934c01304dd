/*
 * Singleton function delegating to the chat list helper constructor, so each call returns a new
 * instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.ui.common.chat.ShoppingLiveViewerChatListViewModelHelper

private object ChatListViewModelHelperFactory :
    (() -> ShoppingLiveViewerChatListViewModelHelper) by ::ShoppingLiveViewerChatListViewModelHelper
