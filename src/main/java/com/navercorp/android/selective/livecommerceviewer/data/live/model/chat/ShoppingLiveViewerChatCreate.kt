/*
 * Holds an outgoing chat body. getDisplayNickNameIfLiveSolution returns a copy carrying the user's
 * nickname for an external viewer, and the same instance otherwise.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.chat

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * Body of a chat message (POST v1/broadcast/{id}/comment): its text, its type and, in an external
 * service's viewer, the nickname the service's user is shown with.
 */
data class ShoppingLiveViewerChatCreate(
    val contents: String,
    val commentType: String,
    val displayNickName: String? = null
) {
    /** In an external service's viewer the message carries the user's nickname there; elsewhere it is sent as is. */
    fun getDisplayNickNameIfLiveSolution(): ShoppingLiveViewerChatCreate =
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            // copy keeps contents and commentType and replaces only the nickname. The receiver
            // itself is left unchanged.
            copy(displayNickName = ShoppingLiveViewerSdkConfigsManager.getUserResultValidNickName())
        } else {
            // A displayNickName that is already set is kept as it is.
            this
        }
}
