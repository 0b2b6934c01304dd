package com.navercorp.android.selective.livecommerceviewer.ui.common

/**
 * OS PIP 공통 루트 액티비티
 */
internal class ShoppingLiveViewerOsPipRootActivity : ShoppingLiveViewerRootActivity()
