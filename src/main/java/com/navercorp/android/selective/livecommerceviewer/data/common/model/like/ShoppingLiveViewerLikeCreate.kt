package com.navercorp.android.selective.livecommerceviewer.data.common.model.like

/**
 * Body of a like (POST .../like): how many hearts the viewer sent and the broadcast's status (vtk)
 * when they were sent.
 */
data class ShoppingLiveViewerLikeCreate(
    val count: Int,
    val vtk: String
)
