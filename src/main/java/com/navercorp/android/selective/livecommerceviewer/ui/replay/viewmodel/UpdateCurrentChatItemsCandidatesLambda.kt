package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToSeconds

internal class UpdateCurrentChatItemsCandidatesLambda(
    private val currentMillis: Long,
) : (ShoppingLiveViewerLiveChatResult) -> Boolean {
    // Accepts only chats with a known creation time that is not later than the given time
    override fun invoke(chatResult: ShoppingLiveViewerLiveChatResult): Boolean {
        // A missing creation time maps to -1, which the non-negative check then rejects.
        val createdAtMilli = chatResult.createdAtMilli ?: -1L
        // The creation time is converted to seconds before it is compared with currentMillis.
        return createdAtMilli >= 0 && createdAtMilli.millisToSeconds() <= currentMillis
    }
}
