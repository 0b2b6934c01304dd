package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * The three kinds of viewer, named after the first path segment of a viewer URL
 * ({domain}/lives/{id}, {domain}/replays/{id}, {domain}/shortclips/{id}).
 */
enum class ShoppingLiveViewerType {
    LIVE,
    REPLAY,
    SHORT_CLIP
}
