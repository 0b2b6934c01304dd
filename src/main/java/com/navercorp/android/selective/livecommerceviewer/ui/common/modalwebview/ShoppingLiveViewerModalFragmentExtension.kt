/*
 * Creates and shows modal fragments from a FragmentManager; showModalFragment is newModalFragment
 * with a native screen and no web callback.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.convertToModalDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewCallBack

/**
 * Opens [requestInfo] in a new [ShoppingLiveViewerModalFragment] shown by this FragmentManager: the web page of
 * its URL, or [nativeFragment] when one is given; [webCallback] hears what the modal and its page do.
 */
internal fun FragmentManager.newModalFragment(
    requestInfo: ShoppingLiveViewerModalWebViewRequestInfo,
    webCallback: ModalWebViewCallBack? = null,
    nativeFragment: IShoppingLiveViewerModalChildFragment? = null,
): ShoppingLiveViewerModalFragment {
    return ShoppingLiveViewerModalFragment().apply {
        // All settings are applied before show(), so they are in place when the fragment builds
        // its views.
        setModalRequestInfo(requestInfo.convertToModalDisplayInfo())
        setModalWebViewCallback(webCallback)
        setModalChildFragment(nativeFragment)
        show(this@newModalFragment, ShoppingLiveViewerModalFragment.TAG)
        // Called once show() has been requested; show only commits a fragment transaction, so the
        // modal's views may not exist yet.
        webCallback?.onWebViewOpened()
    }
}

/**
 * Opens a native screen ([nativeFragment]) in the modal, sized and headed by [modalWebType].
 */
internal fun FragmentManager.showModalFragment(
    modalWebType: ShoppingLiveViewerModalWebViewRequestInfo,
    nativeFragment: IShoppingLiveViewerModalChildFragment,
): ShoppingLiveViewerModalFragment = newModalFragment(requestInfo = modalWebType, nativeFragment = nativeFragment)
