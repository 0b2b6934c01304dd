/*
 * Only these two shapes exist, so a when over them needs no else branch.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult

/**
 * Thumbnail shape of the replay highlight list: portrait cards, or landscape cards when the video
 * is landscape.
 */
enum class ShoppingLiveViewerReplayHighlightType {
    PORTRAIT,
    LANDSCAPE
}
