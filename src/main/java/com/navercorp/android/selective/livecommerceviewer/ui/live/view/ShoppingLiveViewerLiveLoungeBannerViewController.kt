/*
 * Shows or hides a lounge banner that is inflated lazily from a view stub. The observer set up in
 * init is the only driver. A true value builds the banner on first use through banner(), refreshes
 * its name text from the channel name and shows it. A false value only hides a banner that already
 * exists. The binding is cached, so the stub is inflated once and the click and join text are set
 * up once.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLoungeBannerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeViewModel

/**
 * A page's lounge banner (the live page's under its chat, the short clip's in its stub of the same
 * id), inflated into [stub] the first time the lounge view model shows it: it names the channel's
 * lounge ([loungeName]), and a tap asks the view model for the lounge popup (whose join opens the
 * lounge's join page).
 */
internal class ShoppingLiveViewerLiveLoungeBannerViewController(
    private val stub: ViewStub,
    private val loungeViewModel: IShoppingLiveViewerLoungeViewModel,
    viewLifecycleOwner: LifecycleOwner,
    private val channelName: () -> String?,
) {
    /**
     * Null until the first visible value; after that it holds the only binding, since a stub can
     * be inflated only once.
     */
    private var bannerBinding: LayoutShoppingLiveViewerLoungeBannerBinding? = null

    /** The lounge is the channel's. */
    private val loungeName: String
        get() = channelName().orEmpty()

    init {
        observe(loungeViewModel.isLoungeBannerVisible, viewLifecycleOwner) { visible ->
            if (visible) {
                // The name is read again on every show, so a channel name that arrives later is
                // picked up the next time the banner appears.
                banner().apply { text1.text = loungeName }.root.setVisibilityTrueVisible(true)
            } else {
                bannerBinding?.root?.setVisibilityTrueVisible(false)
            }
        }
    }

    private fun banner(): LayoutShoppingLiveViewerLoungeBannerBinding = bannerBinding ?: run {
        stub.layoutResource = R.layout.B1
        LayoutShoppingLiveViewerLoungeBannerBinding.bind(stub.inflate()).also { banner ->
            bannerBinding = banner
            banner.text2.text = ResourceUtils.getString(R.string.shopping_live_viewer_lounge_banner_join)
            banner.container.clickWithThrottle { loungeViewModel.updateShowLoungePopupDialog(loungeName) }
        }
    }
}
