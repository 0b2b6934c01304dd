package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

/**
 * A notice of a live (a chat notice or the fixed one), from the extras or pushed in the session.
 */
data class ShoppingLiveViewerSessionIoNoticeResult(
    val id: Long? = null,
    val noticeType: ShoppingLiveViewerLiveNoticeType? = null,
    val message: String? = null,
    val createdAtMilli: Long? = null
) {
    /** Written before the viewer fell back to polling, so it was already shown; a notice without a time is new. */
    fun isPastNoticeOnPollingMode(pollingModeStartTime: Long): Boolean =
        createdAtMilli != null && createdAtMilli < pollingModeStartTime
}
