package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLoungeBannerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveLoungeViewModel

/**
 * The live page's lounge banner, inflated into the stub under the chat the first time the lounge
 * view model shows it: it names the channel's lounge, and a tap asks the view model for the lounge
 * popup (whose join opens the lounge's join page).
 */
internal class ShoppingLiveViewerLiveLoungeBannerViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    viewModelStoreOwner: ViewModelStoreOwner,
    viewLifecycleOwner: LifecycleOwner,
) {
    private val loungeViewModel = ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveLoungeViewModel::class.java]

    private var bannerBinding: LayoutShoppingLiveViewerLoungeBannerBinding? = null

    /** The lounge is the broadcast's channel's. */
    private val loungeName: String
        get() = loungeViewModel.liveInfoResultValue?.channelName.orEmpty()

    init {
        observe(loungeViewModel.isLoungeBannerVisible, viewLifecycleOwner) { visible ->
            if (visible) {
                banner().apply { text1.text = loungeName }.root.setVisibilityTrueVisible(true)
            } else {
                bannerBinding?.root?.setVisibilityTrueVisible(false)
            }
        }
    }

    private fun banner(): LayoutShoppingLiveViewerLoungeBannerBinding = bannerBinding ?: run {
        val stub = binding.liveUnderChatBinding.viewStub
        stub.layoutResource = R.layout.B1
        LayoutShoppingLiveViewerLoungeBannerBinding.bind(stub.inflate()).also { banner ->
            bannerBinding = banner
            banner.text2.text = ResourceUtils.getString(R.string.shopping_live_viewer_lounge_banner_join)
            banner.container.clickWithThrottle { loungeViewModel.updateShowLoungePopupDialog(loungeName) }
        }
    }
}
