/*
 * Maps the pager request's parameters, all nullable, and builds the first request for a viewer
 * from its request info.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * What the swipe order (v1/video-pager/{id}) is asked for: around which broadcast or short clip,
 * of which type, in which order and from which paging key. Fields left null are filled with the
 * defaults by the pager's view model.
 */
internal data class ShoppingLiveViewerPagerRequestInfo(
    val id: Long? = null,
    val channelId: Long? = null,
    val referrerType: String? = null,
    val videoType: String? = null,
    val externalServiceId: String? = null,
    val sortType: String? = null,
    val pagerType: String? = null,
    val pagingKey: String? = null,
) {
    companion object {
        /** Where the viewer was opened from: the swipe order of a viewer is always asked by the viewer itself. */
        const val referrerType: String = "VIEWER"

        /**
         * For example, true gives SHORT_CLIP and false gives BROADCAST. The result is sent as the
         * pager call's viewerType.
         */
        fun getVideoType(isShortClip: Boolean): String = if (isShortClip) "SHORT_CLIP" else "BROADCAST"

        /**
         * Only id and externalServiceId are set. externalServiceId comes from the configs manager
         * and is set only for an external viewer, so the portal's own viewers send none.
         */
        fun makePagerRequestInfo(viewerRequestInfo: ShoppingLiveViewerRequestInfo) = ShoppingLiveViewerPagerRequestInfo(
            id = viewerRequestInfo.viewerId,
            externalServiceId = if (viewerRequestInfo.isExternalViewer) ShoppingLiveViewerSdkConfigsManager.getExternalServiceId() else null,
        )
    }
}
