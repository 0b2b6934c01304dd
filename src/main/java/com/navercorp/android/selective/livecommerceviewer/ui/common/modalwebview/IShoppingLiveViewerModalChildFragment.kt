/*
 * Defines the contract a child screen of the bottom-sheet modal implements. Only the first three
 * members must be written; goBack defaults to not handling back, and the three header-click
 * handlers default to doing nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A screen shown inside the viewer's bottom-sheet modal (ShoppingLiveViewerModalFragment): the modal places
 * [getFragment] in its container, hands itself over through [setModalParentFragment], drags against
 * [getChildScrollingView], passes back presses to [goBack] and the header's buttons to the onClick members.
 */
interface IShoppingLiveViewerModalChildFragment {

    fun getFragment(): Fragment

    fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?)

    /**
     * May be null, for a child with nothing to scroll.
     */
    fun getChildScrollingView(): View?

    /** True when the child handled the back press itself. */
    fun goBack(): Boolean = false

    fun onClickGoBack(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {}

    fun onClickGoForward(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {}

    fun onClickRightSubMenu(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {}
}
