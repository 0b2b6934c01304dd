/*
 * Declares the callbacks a modal child screen uses to drive its host sheet. Navigation-state and
 * title updates feed the header, setStateExternal moves the sheet, and closeModal,
 * openUrlInNewWindow and changeLive leave the current page.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.view.View
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType

/**
 * The viewer's bottom-sheet modal as its child screens see it (ShoppingLiveViewerModalFragment): they tell it
 * which view scrolls, the page's title and navigation state, ask it to move, close, open a page in a new
 * window or change the live, and report loading.
 */
interface IShoppingLiveViewerModalFragment {

    /** The view that scrolls inside the sheet (so dragging the sheet and scrolling the page work together). */
    fun onChangedScrollingChildView(view: View?)

    fun onLoadTitleInfo(titleInfo: ShoppingLiveViewerWebModalTitleType)

    /**
     * These enable flags drive the header's back and forward buttons.
     */
    fun onEnableGoBack(enable: Boolean)

    fun onEnableGoForward(enable: Boolean)

    /** Moves the sheet to a ShoppingLiveViewerModalBehavior state. */
    fun setStateExternal(state: Int)

    fun setIsNaverLogoutRequest(isNaverLogoutRequest: Boolean)

    fun closeModal()

    fun openUrlInNewWindow(url: String)

    fun changeLive(url: String)

    fun setLoading(isLoading: Boolean)

    fun setLoadStarted(isLoadStarted: Boolean)
}
