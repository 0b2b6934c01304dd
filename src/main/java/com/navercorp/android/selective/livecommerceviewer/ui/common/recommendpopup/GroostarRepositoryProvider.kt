package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.common.api.groostar.ShoppingLiveViewerGroostarRepository

// 그루스타 API 호출을 위한 Repository Provider
internal val GroostarRepositoryProvider: () -> ShoppingLiveViewerGroostarRepository = { ShoppingLiveViewerGroostarRepository() }
