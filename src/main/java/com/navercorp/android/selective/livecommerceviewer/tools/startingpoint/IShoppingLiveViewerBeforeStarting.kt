package com.navercorp.android.selective.livecommerceviewer.tools.startingpoint

interface IShoppingLiveViewerBeforeStarting {
    /**
     * Called to begin the checks that run before the viewer starts.
     */
    fun initStart()

    /**
     * 화면 종료에 대해 처리해야할 경우 사용합니다.
     */
    fun release() {}
}
