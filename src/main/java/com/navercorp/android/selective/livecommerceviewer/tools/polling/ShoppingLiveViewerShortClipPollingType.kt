/*
 * Lists the three kinds of short-clip polling, so that polling work can be keyed by type.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * What ShoppingLiveViewerShortClipPollingManger polls: the short-clip info (INFO), its like/view
 * counts (COUNT) and the watching duration report (DT).
 */
enum class ShoppingLiveViewerShortClipPollingType {
    INFO,
    COUNT,
    DT
}
