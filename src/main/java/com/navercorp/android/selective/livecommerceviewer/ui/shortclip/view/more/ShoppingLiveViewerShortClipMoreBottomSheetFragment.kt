/*
 * Shows the short clip "more" layout as a bottom sheet inside a host fragment. showAsChild stores
 * the player manager and request info, then shows the sheet through the host's child fragment
 * manager. When the view is created, init reads both fields and builds a ShortClipMore view
 * controller from them, so showAsChild must run before the sheet is shown.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.more

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerBottomSheetFragment

internal class ShoppingLiveViewerShortClipMoreBottomSheetFragment : ShoppingLiveViewerBottomSheetFragment() {
    companion object {
        /**
         * Passed as the fragment tag when showing the sheet.
         */
        private val TAG = ShoppingLiveViewerShortClipMoreBottomSheetFragment::class.java.simpleName
    }

    /**
     * Both fields stay null until showAsChild sets them.
     */
    private var playerManager: ShoppingLivePrismPlayerManager? = null
    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null

    override val resId: Int = R.layout.shopping_live_viewer_short_clip_more_bottom_sheet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    // Builds the controller only once both dependencies were handed over by showAsChild
    private fun init() {
        // If either field is still null, init returns and no controller is built.
        val playerManager = playerManager ?: return
        val viewerRequestInfo = viewerRequestInfo ?: return

        ShoppingLiveViewerShortClipMoreViewController(
            fragment = this,
            playerManager = playerManager,
            viewerRequestInfo = viewerRequestInfo
        )
    }

    fun showAsChild(
        fragment: Fragment,
        playerManager: ShoppingLivePrismPlayerManager,
        viewerRequestInfo: ShoppingLiveViewerRequestInfo
    ) {
        // Set before show() so the values are already in place when onViewCreated later calls
        // init.
        this.playerManager = playerManager
        this.viewerRequestInfo = viewerRequestInfo
        // Using the host's child fragment manager places the sheet under that host fragment.
        show(fragment.childFragmentManager, TAG)
    }
}
