/*
 * Packages a no-argument callback that reports, through ShoppingLiveViewerLogger.eWithNelo, a
 * failed search for a parent fragment. The message names the searching fragment's class and the
 * ShoppingLiveViewerModalFragment class it looked for.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment

private class ProductDetailFragmentMissingReporter(
    private val fragment: Fragment
) : () -> Unit {
    override fun invoke() {
        // The exception is built but not thrown, so it only carries a stack trace into the log.
        val exception = NullPointerException("findParentFragment")
        val fragmentStatus = fragment.javaClass.simpleName + " ==> " + ShoppingLiveViewerModalFragment::class.java.simpleName
        ShoppingLiveViewerLogger.eWithNelo(
            tag = "FragmentExtension",
            message = "findParentFragment > can not find [$fragmentStatus]",
            throwable = exception
        )
    }
}
