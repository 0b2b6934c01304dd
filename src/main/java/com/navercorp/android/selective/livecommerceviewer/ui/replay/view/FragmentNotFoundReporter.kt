/*
 * Zero-argument callback that logs an error naming the given fragment's class and
 * ShoppingLiveViewerFragment, worded as a failed findParentFragment lookup.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.fragment.app.Fragment

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment

class FragmentNotFoundReporter(
    private val fragment: Fragment
) : () -> Unit {

    override fun invoke() {
        // The NullPointerException is only built and handed to the logger as the cause; nothing is
        // thrown, so invoke returns normally.
        ShoppingLiveViewerLogger.eWithNelo(
            "FragmentExtension",
            "findParentFragment > can not find [${fragment::class.java.simpleName} ==> ${ShoppingLiveViewerFragment::class.java.simpleName}]",
            NullPointerException("findParentFragment")
        )
    }
}
