package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.replay.ShoppingLiveViewerReplayRepository

// 다시보기 추천팝업 API 호출을 위한 Repository Provider
internal val ReplayRepositoryProvider: () -> ShoppingLiveViewerReplayRepository = { ShoppingLiveViewerReplayRepository() }
