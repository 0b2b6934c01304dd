/*
 * Holds one page of replay notices and, for a playback second, picks the notice of a given type
 * that is current.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model

/**
 * GET v2/broadcast/{id}/replays/notices (and the replay extras' replayNotices): a page of replay
 * notices, the cursor of the next page (milliseconds into the video) and the second of the last
 * notice in this page.
 */
data class ShoppingLiveViewerReplayNoticeListResult(
    val list: List<ShoppingLiveViewerReplayNoticeResult>? = null,
    val next: Long? = null,
    val lastNoticeSecond: Long? = null,
) {
    /**
     * The notice of the given type that was shown last at or before currentTime (seconds into the
     * video), or null when none of that type has been shown yet.
     */
    fun findLatestNotice(currentTime: Long, noticeType: String): ShoppingLiveViewerReplayNoticeResult? {
        // Returns null when list is null or when no notice matches. Among matches, the latest
        // createdAtMilli wins.
        return list
            ?.filter { it.noticeType == noticeType }
            ?.filter { notice ->
                val createdAtMilli = notice.createdAtMilli ?: return@filter false
                // Milliseconds are truncated to whole seconds, so a notice at 12900 ms counts as
                // second 12 and appears from currentTime 12. Negative times never match.
                createdAtMilli >= 0L && createdAtMilli / 1000L <= currentTime
            }
            ?.maxByOrNull { it.createdAtMilli ?: 0L }
    }
}
