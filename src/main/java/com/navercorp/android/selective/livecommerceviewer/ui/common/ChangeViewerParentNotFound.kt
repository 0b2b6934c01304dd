/*
 * When invoked, logs that the given fragment has no ShoppingLiveViewerRootFragment parent, naming
 * both classes.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import androidx.fragment.app.Fragment

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class ChangeViewerParentNotFound(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // The NullPointerException is only passed to the logger and is never thrown.
        ShoppingLiveViewerLogger.eWithNelo(
            "FragmentExtension",
            "findParentFragment > can not find [${fragment.javaClass.simpleName} ==> ${ShoppingLiveViewerRootFragment::class.java.simpleName}]",
            NullPointerException("findParentFragment")
        )
    }
}
