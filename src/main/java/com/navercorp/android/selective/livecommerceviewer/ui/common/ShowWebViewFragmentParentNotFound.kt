/*
 * When invoked, logs an error under the FragmentExtension tag saying that no
 * ShoppingLiveViewerRootFragment parent was found for the given fragment.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import androidx.fragment.app.Fragment

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class ShowWebViewFragmentParentNotFound(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // The NullPointerException is handed to the logger and is never thrown.
        ShoppingLiveViewerLogger.eWithNelo(
            "FragmentExtension",
            "findParentFragment > can not find [${fragment.javaClass.simpleName} ==> ${ShoppingLiveViewerRootFragment::class.java.simpleName}]",
            NullPointerException("findParentFragment")
        )
    }
}
