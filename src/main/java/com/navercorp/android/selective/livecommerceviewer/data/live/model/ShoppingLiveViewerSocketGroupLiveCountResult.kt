package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * The group's counts as the live session pushes them: viewers and likes summed over every
 * broadcast of the group.
 */
data class ShoppingLiveViewerSocketGroupLiveCountResult(
    val groupViewerCount: Long? = null,
    val groupLikeCount: Long? = null
)
