package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveRepository

// 라이브 추천팝업 API 호출을 위한 Repository Provider
internal val LiveRepositoryProvider: () -> ShoppingLiveViewerLiveRepository = { ShoppingLiveViewerLiveRepository() }
