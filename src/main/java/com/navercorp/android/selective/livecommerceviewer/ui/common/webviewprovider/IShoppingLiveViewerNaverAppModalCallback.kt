package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import androidx.fragment.app.FragmentManager

/**
 * The host supplies where and with which FragmentManager the modal is placed; the four hooks
 * default to no-ops.
 */
interface IShoppingLiveViewerNaverAppModalCallback {
    /**
     * 웹뷰 모달을 담을 레이아웃의 id
     */
    val fragmentLayoutId: Int

    /**
     * 웹뷰 모달을 실행할 [FragmentManager]
     */
    val viewerFragmentManager: FragmentManager

    /**
     * 모달 표시 시작 시점에 호출
     */
    fun onWebModalShowStart() {}

    /**
     * 모달 표시 종료 시점에 호출
     */
    fun onWebModalShowEnd() {}

    /**
     * 모달 숨김 시작 시점에 호출
     */
    fun onWebModalHideStart() {}

    /**
     * 모달 숨김 종료 시점에 호출
     */
    fun onWebModalHideEnd() {}
}
