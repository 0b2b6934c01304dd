package com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult

/**
 * One highlight (index) of a replay, from the replay extras' replayIndices: its id, the position
 * in the video as "HH:mm:ss", the message shown and an optional thumbnail image.
 */
data class ShoppingLiveViewerReplayIndexResult(
    val id: Long? = null,
    val indexTime: String? = null,
    val message: String = "",
    val thumbnailImage: String? = null,
)
